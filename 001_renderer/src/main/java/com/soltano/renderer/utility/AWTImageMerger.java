/*
 * Draws the encoded sub-images of a ToolkitImageData onto an AWT image, in list order. The public
 * merge passes each step's result into the next. When a sub-image has no valid location, or there
 * is no image yet, that sub-image replaces the running image instead of being painted onto it.
 */
package com.soltano.renderer.utility;

import com.soltano.renderer.communication.ToolkitImageData;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class AWTImageMerger {
	
	
	
	public Image merge(Image image, ToolkitImageData imageData, ImageObserver observer) throws IOException {

		List subImages = imageData.getSubImages();
		for (int i = 0; i < subImages.size(); i++) {
			image = merge(image, (ToolkitImageData.SubImageData)subImages.get(i), observer);
		}
		
		return image;
	}
	
	private Image merge(Image image, ToolkitImageData.SubImageData rasterData, ImageObserver observer) throws IOException {

		byte[] imageData = rasterData.getImageByteData();
		Point subImageLocation = rasterData.getSubRegionLocation();
		
		// The bytes are decoded by whichever ImageIO reader recognises their format.
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(imageData));
		BufferedImage subImage = ImageIO.read(in);			

		// if the specified parameters are invalid, then return the
		// subImage as the result of the merge
		if (subImageLocation.getX()==-1 || subImageLocation.getY()==-1 || image==null) {	
			image = subImage;
		} else {
			// The translation puts the sub-image's top-left corner at the location; for location
			// (40, 10) painting starts at x 40, y 10.
			AffineTransform t = AffineTransform.getTranslateInstance(subImageLocation.getX(), subImageLocation.getY());
			Graphics2D g = (Graphics2D) image.getGraphics();
			g.drawImage(subImage, t, observer);
			g.dispose();
		}
		
		return image;
	}
	
}
