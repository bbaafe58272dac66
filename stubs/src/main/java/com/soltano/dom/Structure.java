/*
 * Stand-in for the maker's UIML document model: a <structure> and its
 * top-level parts.
 */
package com.soltano.dom;

import java.util.Vector;

public class Structure extends UIMLSourceElement
{
	/** The top-level parts; the same live vector as getUIMLChildren. */
	public Vector getPartList()
	{
		return getUIMLChildren();
	}

	/** Removes the part, at any depth, from the structure. */
	public void deletePart(Part part)
	{
		delete(getPartList(), part);
	}

	private static boolean delete(Vector parts, Part part)
	{
		if (parts.remove(part))
			return true;
		for (int i = 0; i < parts.size(); i++)
			if (delete(((Part) parts.get(i)).getPartList(), part))
				return true;
		return false;
	}
}
