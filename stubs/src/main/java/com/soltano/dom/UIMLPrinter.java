/*
 * Stand-in for the maker's UIMLPrinter: prints the parts of the selected
 * structure with their properties and rule events, and the presentation base,
 * as UIML.
 */
package com.soltano.dom;

import java.util.Vector;

public class UIMLPrinter
{
	public static void print(UIML uiml)
	{
		System.out.println("<uiml>");
		Interface uimlInterface = uiml.getInterface();
		if (uimlInterface != null && uimlInterface.getStructure() != null)
			print(uimlInterface.getStructure().getPartList(), "  ");
		if (uiml.getPeers() != null)
			System.out.println("  <presentation base=\"" + uiml.getPeers().getBase() + "\"/>");
		System.out.println("</uiml>");
	}

	private static void print(Vector parts, String indent)
	{
		for (int i = 0; i < parts.size(); i++)
		{
			Part part = (Part) parts.get(i);
			System.out.println(indent + part);
			for (int k = 0; k < part.getProperties().size(); k++)
			{
				Property p = (Property) part.getProperties().get(k);
				System.out.println(indent + "  <property name=\"" + p.getName() + "\">" + p.getValue() + "</property>");
			}
			for (int k = 0; k < part.getRules().size(); k++)
				System.out.println(indent + "  <rule event=\"" + ((Rule) part.getRules().get(k)).getEventClass() + "\"/>");
			print(part.getPartList(), indent + "  ");
			System.out.println(indent + "</part>");
		}
	}
}
