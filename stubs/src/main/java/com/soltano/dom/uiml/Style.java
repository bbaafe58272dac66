/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <style> element, of an interface or of a part, holding only
 * the members called.
 */
package com.soltano.dom.uiml;

import java.util.List;

public class Style extends UIMLElement
{
	/** The properties, in document order, in a new list. */
	public List<Property> getProperties()
	{
		return getChildren(Property.class);
	}
}
