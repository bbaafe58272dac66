/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: makes the elements of a UIML document, each appended to the
 * element given, holding only the members called.
 */
package com.soltano.dom.uiml;

public class UIMLElementFactory
{
	/** The document's <uiml> element, replacing any it had. */
	public static UIML createUIML(UIMLDocument document)
	{
		UIML uiml = new UIML();
		document.setUIML(uiml);
		return uiml;
	}

	public static Peers createPeers(UIML uiml)
	{
		return append(uiml, new Peers());
	}

	public static Presentation createPresentation(Peers peers)
	{
		return append(peers, new Presentation());
	}

	public static Interface createInterface(UIML uiml)
	{
		return append(uiml, new Interface());
	}

	public static Structure createStructure(Interface iface)
	{
		return append(iface, new Structure());
	}

	/** A <style> of the interface or of a part. */
	public static Style createStyle(UIMLElement interfaceOrPart)
	{
		return append(interfaceOrPart, new Style());
	}

	/** A top-level part of the structure, or a child of a part. */
	public static Part createPart(UIMLElement structureOrPart)
	{
		return append(structureOrPart, new Part());
	}

	public static Property createProperty(Style style)
	{
		return append(style, new Property());
	}

	/** The property's value becomes the new constant. */
	public static Constant createConstant(Property property)
	{
		Constant constant = new Constant(null, null, null);
		property.setValue(constant);
		return constant;
	}

	/** A constant nested in the constant. */
	public static Constant createConstant(Constant constant)
	{
		Constant nested = new Constant(null, null, null);
		constant.getConstants().add(nested);
		return nested;
	}

	private static <T extends UIMLElement> T append(UIMLElement parent, T child)
	{
		parent.appendChild(child);
		return child;
	}
}
