/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: the error a UIML document reports, such as a missing
 * interface or structure, holding only the members called.
 */
package com.soltano.dom.uiml.exception;

import com.soltano.dom.exception.ModelException;

public class UIMLException extends ModelException
{
	private static final long serialVersionUID = 1L;

	public UIMLException(String message)
	{
		super(message);
	}
}
