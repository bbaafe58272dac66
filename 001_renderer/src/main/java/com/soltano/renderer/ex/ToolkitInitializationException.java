package com.soltano.renderer.ex;

/**
 * Thrown when a toolkit cannot be initialised.
 */
public class ToolkitInitializationException extends RendererException
{
	private static final long serialVersionUID = -1978423260371529482L;

	/**
	 * Always takes a cause along with the message; there is no message-only form.
	 */
	public ToolkitInitializationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
