/*
 * Stand-in for the maker's UIML document model (com.soltano.dom), which cannot
 * be had: the error a document model reports, holding only the members called.
 */
package com.soltano.dom.exception;

public class ModelException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ModelException(String message)
	{
		super(message);
	}
}
