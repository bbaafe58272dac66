/*
 * Stand-in for the maker's UIML document model: a <template> holding one
 * element.
 */
package com.soltano.dom;

public class Template extends UIMLSourceElement
{
	public Template(UIMLSourceElement child)
	{
		if (child != null)
			getUIMLChildren().add(child);
	}

	/** The element the template holds, or null when it is empty. */
	public UIMLSourceElement getChildUIMLElement()
	{
		return getUIMLChildren().isEmpty() ? null : (UIMLSourceElement) getUIMLChildren().get(0);
	}
}
