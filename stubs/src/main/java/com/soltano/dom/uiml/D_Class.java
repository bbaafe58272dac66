/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which cannot be had: a
 * vocabulary <d-class>, holding only the members the renderer calls.
 */
package com.soltano.dom.uiml;

public class D_Class
{
	private final String mapsTo;

	public D_Class(String mapsTo)
	{
		this.mapsTo = mapsTo;
	}

	/** The class the part class maps to, e.g. "javax.swing.JButton"; null when it maps to none. */
	public String getMapsTo()
	{
		return mapsTo;
	}
}
