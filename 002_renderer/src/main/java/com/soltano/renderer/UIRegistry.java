package com.soltano.renderer;

import com.soltano.dom.UIML;

import java.util.Hashtable;

/**
 * Functionality: The registry of the presentation objects rendered from the
 * parts of a UIML document, by part id.
 * 
 * A part name is a path of part ids, toplevelId[/id]...[/id], in which each
 * id names the parent of the next; a single id is a path too.
 */
public class UIRegistry {
	Hashtable _parts = new Hashtable();

	public UIRegistry(UIML uiml) {
		setUIML(uiml);
	}

	/**
	 * Starts the registry for the DOM uiml: it holds none of the parts of an
	 * earlier document.
	 */
	public void setUIML(UIML uiml) {
		// Clears every part, so a lookup never finds a part of an earlier rendering.
		_parts.clear();
	}

	void register(PresentationObject pObject) {
		// Keyed by the last id only; lookups check the path through the parent links.
		_parts.put(pObject.getPartName(), pObject);
	}

	public void unRegister(String partName) {
		_parts.remove(partName);
	}

	/**
	 * Returns the presentation object of the named part, or null.
	 */
	public PresentationObject lookupPresentationObject(String partName) {
		if (partName == null)
			return null;
		// e.g. "frame/panel/button" finds button by its id, then checks that its parent is panel
		// and that panel's parent is frame.
		String[] ids = partName.split("/");
		PresentationObject pObject = (PresentationObject) _parts.get(ids[ids.length - 1]);
		PresentationObject ancestor = pObject;
		// A path need not start at the top: "panel/button" matches too, while a path longer than
		// the real ancestry gives null.
		for (int i = ids.length - 2; i >= 0 && ancestor != null; i--) {
			ancestor = ancestor.getParent();
			if (ancestor == null || !ancestor.getPartName().equals(ids[i]))
				return null;
		}
		return pObject;
	}

	/**
	 * Returns the toolkit object of the named part, or null.
	 */
	public Object lookup(String partName) {
		PresentationObject pObject = lookupPresentationObject(partName);
		return pObject == null ? null : pObject.getObject();
	}
}
