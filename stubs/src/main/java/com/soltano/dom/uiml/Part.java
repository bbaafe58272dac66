/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <part id="..." class="..."> element with its <style> and
 * its child parts, holding only the members called.
 */
package com.soltano.dom.uiml;

import com.soltano.dom.exception.ModelException;

import java.util.List;

public class Part extends UIMLElement
{
	private String partClass;

	public String getPartClass()
	{
		return partClass;
	}

	public void setPartClass(String partClass)
	{
		this.partClass = partClass;
	}

	/** The child parts, in document order, in a new list. */
	public List<Part> getParts()
	{
		return getChildren(Part.class);
	}

	public void removePart(Part part)
	{
		removeChild(part);
	}

	/** The part's <style>, or null. */
	public Style getStyle()
	{
		return getChild(Style.class);
	}

	/** The properties of the part's style; a part without a style has none to give. */
	public List<Property> getProperties() throws ModelException
	{
		return style().getProperties();
	}

	/** Appends <property name="name">value</property> to the part's style. */
	public void setProperty(String name, String value) throws ModelException
	{
		Property property = UIMLElementFactory.createProperty(style());
		property.setName(name);
		property.setValue(value);
	}

	private Style style() throws ModelException
	{
		Style style = getStyle();
		if (style == null)
			throw new ModelException("Part " + getId() + " has no style");
		return style;
	}
}
