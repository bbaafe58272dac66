/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which cannot be had: the
 * method a vocabulary <d-property> maps to, holding only the members the renderer calls.
 */
package com.soltano.dom.uiml;

public class D_Method
{
	private final String name;

	public D_Method(String name)
	{
		this.name = name;
	}

	/** The method's name, e.g. "setText". */
	public String getName()
	{
		return name;
	}
}
