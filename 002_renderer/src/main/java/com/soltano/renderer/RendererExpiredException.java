package com.soltano.renderer;

/**
 * Functionality: Thrown by a Renderer whose registration check refused it.
 */
public class RendererExpiredException extends Exception {

	/**
	 * Checked, so code that constructs a Renderer must catch or declare it, as the example does.
	 */
	public RendererExpiredException(String message) {
		super(message);
	}
}
