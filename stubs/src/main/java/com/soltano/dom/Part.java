/*
 * Stand-in for the maker's UIML document model: a <part> with its class, its
 * properties (its own and the style's), the rules whose event is on it, and
 * its child parts.
 */
package com.soltano.dom;

import java.util.Vector;

public class Part extends UIMLSourceElement
{
	private final String id;
	private String className;
	private final Vector properties = new Vector();
	private final Vector rules = new Vector();
	private Template source;

	public Part(String id, String className)
	{
		this.id = id;
		this.className = className;
	}

	public String getID()
	{
		return id;
	}

	/** The part's class, or null when it has none. */
	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	/** The part's properties (Property), in the order they are set; live. */
	public Vector getProperties()
	{
		return properties;
	}

	/** The rules (Rule) whose event is on this part; live. */
	public Vector getRules()
	{
		return rules;
	}

	/** The child parts; the same live vector as getUIMLChildren. */
	public Vector getPartList()
	{
		return getUIMLChildren();
	}

	/** Makes the children of the template part this part's children. */
	public void replaceChildren(Part template)
	{
		getPartList().clear();
		getPartList().addAll(template.getPartList());
	}

	/** Adds the children of the template part after this part's children. */
	public void unionChildren(Part template)
	{
		getPartList().addAll(template.getPartList());
	}

	/** Adds the children of the template part whose id no child of this part has. */
	public void cascadeChildren(Part template)
	{
		Vector kids = template.getPartList();
		for (int i = 0; i < kids.size(); i++)
		{
			boolean present = false;
			for (int k = 0; k < getPartList().size() && !present; k++)
				present = ((Part) getPartList().get(k)).getID().equals(((Part) kids.get(i)).getID());
			if (!present)
				getPartList().add(kids.get(i));
		}
	}

	/** Sets the template named by the part's source attribute, which holds a part. */
	public void setSource(Template source)
	{
		this.source = source;
	}

	/**
	 * Merges the source template's part in, once: its class if this part has
	 * none, its properties before this part's own, and copies of its children.
	 */
	public void expandSource()
	{
		if (source == null)
			return;
		Part from = (Part) source.getChildUIMLElement();
		source = null;
		from.expandSource();
		if (className == null)
			className = from.className;
		for (int i = from.properties.size() - 1; i >= 0; i--)
		{
			Property p = (Property) from.properties.get(i);
			properties.add(0, new Property(id, p.getName(), p.getValue()));
		}
		for (int i = 0; i < from.getPartList().size(); i++)
			getPartList().add(((Part) from.getPartList().get(i)).copy());
	}

	/** A copy of this part and its subtree; the rules are shared. */
	private Part copy()
	{
		Part copy = new Part(id, className);
		copy.source = source;
		copy.rules.addAll(rules);
		for (int i = 0; i < properties.size(); i++)
		{
			Property p = (Property) properties.get(i);
			copy.properties.add(new Property(id, p.getName(), p.getValue()));
		}
		for (int i = 0; i < getPartList().size(); i++)
			copy.getPartList().add(((Part) getPartList().get(i)).copy());
		return copy;
	}

	public String toString()
	{
		return "<part id=\"" + id + "\" class=\"" + className + "\">";
	}
}
