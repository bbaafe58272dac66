/*
 * Stand-in for the maker's UIML document model (com.soltano.dom), which cannot
 * be had: an element of the document with its child elements. Only parts take
 * a source template in this model (see Part.expandSource).
 */
package com.soltano.dom;

import java.util.Vector;

public class UIMLSourceElement
{
	private final Vector children = new Vector();

	/** The child elements, in document order; the vector is live. */
	public Vector getUIMLChildren()
	{
		return children;
	}

	/** Merges the element's source template into it; an element without a source has nothing to merge. */
	public void expandSource()
	{
	}
}
