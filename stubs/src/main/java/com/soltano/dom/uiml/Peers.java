/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <peers> element, holding only the members called.
 */
package com.soltano.dom.uiml;

public class Peers extends UIMLElement
{
	/** The first <presentation>, or null. */
	public Presentation getPresentation()
	{
		return getChild(Presentation.class);
	}
}
