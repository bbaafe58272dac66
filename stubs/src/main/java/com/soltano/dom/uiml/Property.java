/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a <property name="..."> element whose value is a String or a
 * Constant, holding only the members called.
 */
package com.soltano.dom.uiml;

public class Property extends UIMLElement
{
	private String name;
	private Object value;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** The text value (String), the Constant tree, or null. */
	public Object getValue()
	{
		return value;
	}

	void setValue(Object value)
	{
		this.value = value;
	}
}
