/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: a UIML <constant model=".." id=".." value=".."> with its
 * nested constants, holding only the members the renderer calls.
 */
package com.soltano.dom.uiml;

import java.util.ArrayList;
import java.util.List;

public class Constant
{
	private String model;
	private String name;
	private String value;
	private final List<Constant> constants = new ArrayList<Constant>();

	public Constant(String model, String name, String value)
	{
		this.model = model;
		this.name = name;
		this.value = value;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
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

	public void setValue(String value)
	{
		this.value = value;
	}

	/** The nested constants, in document order; the list is live. */
	public List<Constant> getConstants()
	{
		return constants;
	}
}
