package com.soltano.renderer.toolkit;

import com.soltano.renderer.ex.RendererException;

import java.awt.image.BufferedImage;

/**
 * Defines a part that has a graphical representation and thus can be rendered in as an image.
 */
public interface IRenderablePart extends IPart {

	/**
	 * Renders the part as an image.
	 * @return Buffered image of the part.
	 * @throws RendererException Thrown if error occurs during image creation.
	 */
	public BufferedImage getBufferedImage() throws RendererException ;
}
