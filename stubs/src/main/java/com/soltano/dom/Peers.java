/*
 * Stand-in for the maker's UIML document model: the selected <peers> with its
 * selected <presentation>: the base vocabulary and the <d-class> mappings of
 * part classes to Java classes.
 */
package com.soltano.dom;

import java.util.Hashtable;

public class Peers
{
	private String base;
	private final Hashtable classMap = new Hashtable();

	public Peers(String base)
	{
		this.base = base;
	}

	/** The presentation's base vocabulary, such as "Java_1.5_Soltano_1.0", or null. */
	public String getBase()
	{
		return base;
	}

	public void setBase(String base)
	{
		this.base = base;
	}

	/** Part class name to Java class name, from the presentation's d-class maps-to; live. */
	public Hashtable getClassMap()
	{
		return classMap;
	}
}
