/*
 * Stand-in for the maker's UIML document model: an <interface> with the
 * structure the parser selected.
 */
package com.soltano.dom;

public class Interface extends UIMLSourceElement
{
	private final Structure structure;

	public Interface(Structure structure)
	{
		this.structure = structure;
		if (structure != null)
			getUIMLChildren().add(structure);
	}

	/** The selected structure, or null when the interface has none. */
	public Structure getStructure()
	{
		return structure;
	}
}
