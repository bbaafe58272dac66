/*
 * Stand-in for the maker's UIML document model: a parsed UIML document.
 */
package com.soltano.dom;

public class UIMLDocument
{
	private final UIML uiml;

	public UIMLDocument(UIML uiml)
	{
		this.uiml = uiml;
	}

	public UIML getUIML()
	{
		return uiml;
	}
}
