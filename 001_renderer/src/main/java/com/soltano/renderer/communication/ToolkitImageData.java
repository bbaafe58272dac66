package com.soltano.renderer.communication;

import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Point;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * ImageData work much like PropertyData, in that the mime type in PropertyData
 * should match the mimeType here.
 * 
 * The image data has a number of sub-objects, each of which have a raster or a byte[]
 * containing image data; a Dimension containing the actual image size; and a Point
 * containing the upper-left hand corner that the image is to be placed in.
 *
 */
public class ToolkitImageData implements Serializable
{
	private static final long serialVersionUID = 1050879130645014652L;
	
	public static final String IMAGE_PNG = "image/png";
	public static final String IMAGE_ARGB = "image/argb";
	/**
	 * A location of (-1, -1) marks a sub-image that covers the whole image rather than a region of
	 * it.
	 */
	public static final Point COMPLETE_IMAGE = new Point(-1, -1);
	
	private List<SubImageData> subImages = new Vector<SubImageData>();
	
	/**
	 * An inner class, so each sub-image holds a reference to its ToolkitImageData and serializes
	 * it along with itself.
	 */
	@SuppressWarnings("unused")
	public class SubImageData implements Serializable
	{
		private static final long serialVersionUID = -3223133266775237388L;
		
		private transient Object imageData = null;
		private Dimension imageDimension = null;
		private String mimeType = null;
		private Point subRegionLocation = null;
		
		protected SubImageData(byte[] imageData, Dimension imageDimension, Point subRegionLocation, String mimeType)
		{
			this.imageData = imageData;
			this.imageDimension = imageDimension;
			this.subRegionLocation = subRegionLocation;
			this.mimeType = mimeType;
		}
		
		protected SubImageData(BufferedImage imageData, Dimension imageDimension, Point subRegionLocation, String mimeType)
		{
			this.imageData = imageData;
			this.imageDimension = imageDimension;
			this.subRegionLocation = subRegionLocation;
			this.mimeType = mimeType;
		}
		
		/**
		 * Calling this on a sub-image that holds a BufferedImage throws ClassCastException, and
		 * the raster getter fails the same way for byte data; the MIME type shows which one to
		 * call.
		 */
		public byte[] getImageByteData()
		{
			return (byte[])imageData;
		}
		
		public BufferedImage getImageRasterData()
		{
			return (BufferedImage)imageData;
		}
		
		public String getMimeType()
		{
			return mimeType;
		}
		
		public Dimension getImageDimension()
		{
			return imageDimension;
		}
		
		public Point getSubRegionLocation()
		{
			return subRegionLocation;
		}
		
		/**
		 * A BufferedImage is not Serializable, so a raster is written as its ARGB pixels and its
		 * width, and readObject builds the image again; byte data is written as it is.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException
		{
			out.defaultWriteObject();
			BufferedImage image = (imageData instanceof BufferedImage) ? (BufferedImage)imageData : null;
			out.writeObject(image == null ? imageData : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
			out.writeInt(image == null ? 0 : image.getWidth());
		}
		
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{
			in.defaultReadObject();
			imageData = in.readObject();
			int width = in.readInt();
			if (width > 0)
			{
				int[] pixels = (int[])imageData;
				BufferedImage image = new BufferedImage(width, pixels.length / width, BufferedImage.TYPE_INT_ARGB);
				image.setRGB(0, 0, width, pixels.length / width, pixels, 0, width);
				imageData = image;
			}
		}
	}
	
	public SubImageData appendSubImageData(byte[] imageData, Dimension imageSize, Point subImageLocation, String mimeType)
	{
		SubImageData sid = this.new SubImageData(imageData, imageSize, subImageLocation, mimeType);
		subImages.add(sid);
		return sid;
	}
	
	public SubImageData appendSubImageData(BufferedImage imageData, Dimension imageSize, Point subImageLocation)
	{
		// Raster data is always tagged as ARGB.
		SubImageData sid = this.new SubImageData(imageData, imageSize, subImageLocation, IMAGE_ARGB);
		subImages.add(sid);
		return sid;
	}
	
	public void removeSubImageData(SubImageData data)
	{
		subImages.remove(data);
	}
	
	public List<SubImageData> getSubImages()
	{
		return Collections.unmodifiableList(subImages);
	}
	
	/**
	 * Matching ignores case, so "PNG" and "png" both work. Unknown names return null, and a null
	 * name throws NullPointerException.
	 */
	public static String shortNameToMimeType(String shortName)
	{
		// the only image types we support currently are PNG (unformatted png compressed bytes) and ARGB (uncompressed BufferedImage data)
		if(shortName.equalsIgnoreCase("png"))
			return IMAGE_PNG;
		else if(shortName.equalsIgnoreCase("argb"))
			return IMAGE_ARGB;
		else
			return null;
	}
}
