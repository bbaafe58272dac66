/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <presentation base="..."> element, holding only the members
 * called.
 */
package com.soltano.dom.uiml;

public class Presentation extends UIMLElement
{
	private String base;

	/** The vocabulary the parts are written in, e.g. "Generic_1.3_Soltano_1.0". */
	public String getBase()
	{
		return base;
	}

	public void setBase(String base)
	{
		this.base = base;
	}
}
