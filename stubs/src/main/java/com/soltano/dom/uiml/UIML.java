/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: the <uiml> element, holding only the members called.
 */
package com.soltano.dom.uiml;

import com.soltano.dom.uiml.exception.UIMLException;

public class UIML extends UIMLElement
{
	/** The first <peers>, or null. */
	public Peers getPeers()
	{
		return getChild(Peers.class);
	}

	/** The first <interface>. */
	public Interface getActiveInterface() throws UIMLException
	{
		Interface active = getChild(Interface.class);
		if (active == null)
			throw new UIMLException("The UIML document has no interface");
		return active;
	}

	/** The element with the id in the document, or null. */
	public UIMLElement getElement(String id)
	{
		return find(id);
	}
}
