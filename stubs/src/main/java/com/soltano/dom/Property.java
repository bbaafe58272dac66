/*
 * Stand-in for the maker's UIML document model: a <property>, of a part, of
 * the style (applied to its part), or of a rule's action.
 */
package com.soltano.dom;

public class Property
{
	private final String partName;
	private String name;
	private final String value;

	public Property(String partName, String name, String value)
	{
		this.partName = partName;
		this.name = name;
		this.value = value;
	}

	/** The id of the part the property is set on. */
	public String getPartName()
	{
		return partName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}
}
