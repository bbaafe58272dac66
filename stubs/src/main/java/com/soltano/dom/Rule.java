/*
 * Stand-in for the maker's UIML document model: a behavior <rule> whose
 * condition is an event of a part, and whose actions (Property to set, or
 * Restructure) run when the event fires.
 */
package com.soltano.dom;

import java.util.Vector;

public class Rule
{
	private final String eventClass;
	private final Vector actions = new Vector();

	public Rule(String eventClass)
	{
		this.eventClass = eventClass;
	}

	/** The event's class: the name of the listener method, such as "actionPerformed". */
	public String getEventClass()
	{
		return eventClass;
	}

	/** The actions, Property or Restructure, in document order; live. */
	public Vector getActions()
	{
		return actions;
	}
}
