/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <structure> element, holding only the members called.
 */
package com.soltano.dom.uiml;

import java.util.List;

public class Structure extends UIMLElement
{
	/** The top-level parts, in document order, in a new list. */
	public List<Part> getParts()
	{
		return getChildren(Part.class);
	}
}
