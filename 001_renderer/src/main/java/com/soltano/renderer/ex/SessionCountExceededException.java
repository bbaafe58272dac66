package com.soltano.renderer.ex;

/**
 * Thrown when a session is referenced more often than it allows.
 */
public class SessionCountExceededException extends RendererException
{
	private static final long serialVersionUID = 5502781306187454163L;

	/**
	 * The count only goes into the message; no field keeps it.
	 */
	public SessionCountExceededException(int count)
	{
		super("Session referenced "+count+" times");
	}
}
