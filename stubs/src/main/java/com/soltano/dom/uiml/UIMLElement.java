/*
 * Stand-in for the maker's UIML document model (com.soltano.dom.uiml), which
 * cannot be had: an element of a UIML document, with its id, its parent and
 * its child elements, holding only the members called.
 */
package com.soltano.dom.uiml;

import java.util.ArrayList;
import java.util.List;

public abstract class UIMLElement
{
	private String id;
	private UIMLElement parent;
	private final List<UIMLElement> children = new ArrayList<UIMLElement>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/** The element holding this one, or null for the root and for a removed element. */
	public UIMLElement getParent()
	{
		return parent;
	}

	void appendChild(UIMLElement child)
	{
		child.parent = this;
		children.add(child);
	}

	void removeChild(UIMLElement child)
	{
		if (children.remove(child))
			child.parent = null;
	}

	/** The child elements of the type, in document order, in a new list. */
	<T extends UIMLElement> List<T> getChildren(Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for (UIMLElement child : children)
			if (type.isInstance(child))
				list.add(type.cast(child));
		return list;
	}

	/** The first child element of the type, or null. */
	<T extends UIMLElement> T getChild(Class<T> type)
	{
		List<T> list = getChildren(type);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The first element with the id in document order, this one or below it, or null. */
	UIMLElement find(String id)
	{
		if (id.equals(this.id))
			return this;
		for (UIMLElement child : children)
		{
			UIMLElement found = child.find(id);
			if (found != null)
				return found;
		}
		return null;
	}
}
