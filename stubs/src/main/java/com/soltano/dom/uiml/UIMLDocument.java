/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a UIML document, holding only the members called.
 */
package com.soltano.dom.uiml;

public interface UIMLDocument
{
	/** The document's <uiml> element, or null before one is created. */
	UIML getUIML();

	void setUIML(UIML uiml);

	/** The element with the id anywhere in the document, or null. */
	UIMLElement getElement(String id);
}
