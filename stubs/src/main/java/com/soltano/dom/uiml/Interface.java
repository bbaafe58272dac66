/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: an <interface> element, holding only the members called.
 */
package com.soltano.dom.uiml;

import com.soltano.dom.uiml.exception.UIMLException;

public class Interface extends UIMLElement
{
	/** The first <structure>. */
	public Structure getActiveStructure() throws UIMLException
	{
		Structure active = getChild(Structure.class);
		if (active == null)
			throw new UIMLException("The interface has no structure");
		return active;
	}
}
