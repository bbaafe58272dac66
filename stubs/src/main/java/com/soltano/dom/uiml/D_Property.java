/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which cannot be had: a
 * property that a vocabulary <d-class> declares, holding only the members the renderer calls.
 */
package com.soltano.dom.uiml;

public class D_Property
{
	private final String name;

	public D_Property(String name)
	{
		this.name = name;
	}

	/** The property's name, the id of its <d-property> elements. */
	public String getName()
	{
		return name;
	}
}
