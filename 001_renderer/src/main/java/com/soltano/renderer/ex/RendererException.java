package com.soltano.renderer.ex;

/**
 * The checked exception of the renderer: carries a message and, where one
 * caused it, the underlying exception.
 */
public class RendererException extends Exception
{
	private static final long serialVersionUID = 2871635097624915203L;

	public RendererException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the cause, so the stack trace also shows the underlying failure.
	 */
	public RendererException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
