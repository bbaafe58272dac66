/*
 * Stand-in for the maker's UIML document model: the <uiml> element with the
 * interface and peers the parser selected. Its children are the interface and
 * the document's top-level templates.
 */
package com.soltano.dom;

public class UIML extends UIMLSourceElement
{
	private final Interface uimlInterface;
	private final Peers peers;

	public UIML(Interface uimlInterface, Peers peers)
	{
		this.uimlInterface = uimlInterface;
		this.peers = peers;
		if (uimlInterface != null)
			getUIMLChildren().add(uimlInterface);
	}

	public Interface getInterface()
	{
		return uimlInterface;
	}

	/** The selected peers, or null when the document has none. */
	public Peers getPeers()
	{
		return peers;
	}
}
