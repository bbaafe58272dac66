/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml.impl),
 * which cannot be had: a UIML document held in memory, holding only the
 * members called.
 */
package com.soltano.dom.uiml.impl;

import com.soltano.dom.uiml.UIML;
import com.soltano.dom.uiml.UIMLDocument;
import com.soltano.dom.uiml.UIMLElement;

public class UIMLDocumentImpl implements UIMLDocument
{
	private UIML uiml;

	/** A new empty document; the name only tells documents apart for their maker. */
	public UIMLDocumentImpl(String name)
	{
	}

	public UIML getUIML()
	{
		return uiml;
	}

	public void setUIML(UIML uiml)
	{
		this.uiml = uiml;
	}

	public UIMLElement getElement(String id)
	{
		return uiml == null ? null : uiml.getElement(id);
	}
}
