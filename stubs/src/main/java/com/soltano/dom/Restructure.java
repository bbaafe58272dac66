/*
 * Stand-in for the maker's UIML document model: a <restructure> action.
 */
package com.soltano.dom;

public class Restructure
{
	private final String atPart;
	private final String how;
	private final Template template;

	public Restructure(String atPart, String how, Template template)
	{
		this.atPart = atPart;
		this.how = how;
		this.template = template;
	}

	public String getAtPart()
	{
		return atPart;
	}

	/** replace, append, union, cascade or delete; missing or empty means replace. */
	public String getHow()
	{
		return how;
	}

	/** The template holding the new part, or null. */
	public Template getTemplate()
	{
		return template;
	}
}
