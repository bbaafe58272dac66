/*
 * Paints the raster sub-images of a ToolkitImageData onto an SWT image, in list order, feeding
 * each result into the next step. Each AWT BufferedImage is first copied pixel by pixel into a new
 * SWT Image on the default Display. When either coordinate is -1, or there is no image yet, that
 * new image becomes the result.
 */
package com.soltano.renderer.utility;

import com.soltano.renderer.communication.ToolkitImageData;

import java.awt.image.BufferedImage;
import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class SWTImageMerger {
	
	public SWTImageMerger() {
		
	}
	
	
	
	public Image merge(Image image, ToolkitImageData imageData) {

		List subImages = imageData.getSubImages();
		for (int i = 0; i < subImages.size(); i++) {
			image = merge(image, (ToolkitImageData.SubImageData)subImages.get(i));
		}
		
		return image;
	}
	
	private Image merge(Image image, ToolkitImageData.SubImageData rasterData) {

		Point subImageLocation = rasterData.getSubRegionLocation();		

		// Convert the BufferedImage into an SWT Image
		BufferedImage bufferedImage = rasterData.getImageRasterData();
		// The 24-bit direct palette uses masks 0xFF0000, 0x00FF00 and 0x0000FF, the same layout as
		// the ints from getRGB. For example, 0x336699 keeps red 0x33, green 0x66 and blue 0x99.
		ImageData id = new ImageData(bufferedImage.getWidth(),
				bufferedImage.getHeight(), 24, new PaletteData(0xFF0000,
						0x00FF00, 0x0000FF));
		id.alpha = 255;
		for (int y = 0; y < bufferedImage.getHeight(); ++y) {
			for (int x = 0; x < bufferedImage.getWidth(); ++x) {
				int pixel = bufferedImage.getRGB(x, y);
				id.setPixel(x, y, pixel);
			}
		}
		Image subImage = new Image(Display.getDefault(), id);
		
		// if the specified parameters are invalid, then return the
		// subImage as the result of the merge
		if (subImageLocation.getX()==-1 || subImageLocation.getY()==-1 || image == null) {
			image = subImage;
		} else {
			GC gc = new GC(image);
			gc.drawImage(subImage, subImageLocation.getX(), subImageLocation.getY());
			// The sub-image is disposed only after it has been drawn, and only on this branch,
			// since on the other branch it is itself returned.
			subImage.dispose();
			gc.dispose();
		}
		
		return image;
	}
}
