package com.soltano.renderer.ex;

/**
 * Thrown when a remote renderer cannot be reached or the XML-RPC transport
 * fails.
 */
public class TransportException extends RendererException
{
	private static final long serialVersionUID = -6047381265316642610L;

	/**
	 * The message-only form, for a failure that no other exception caused.
	 */
	public TransportException(String message)
	{
		super(message);
	}

	public TransportException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
