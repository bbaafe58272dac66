package com.soltano.renderer.toolkit;

import java.io.Serializable;
import java.util.List;

/**
 * Property descriptor to store valid property values and ID information for a given IToolkit.
 */
public abstract class ToolkitPropertyDescriptor implements Serializable {

	/**
	 * ID of this IToolkit property. Valid values for setToolkitProperty and getToolkitProperty of IToolkitController
	 */
	protected Serializable id = null;
	
	/**
	 * Description of this IToolkit property. Free formed description of what this property
	 * is used for, and possibly how to use it.
	 */
	protected String desc = null;
	
	/**
	 * Constructor for the ToolkitPropertyDescriptor.
	 * @param id ID of this IToolkit property. Valid values for setToolkitProperty and getToolkitProperty.
	 * @param desc Description of this IToolkit property.
	 */
	public ToolkitPropertyDescriptor(Serializable id, String desc) {
		// The id is one of the keys accepted by setToolkitProperty and getToolkitProperty on the
		// controller. Subclasses supply the permitted values through getValidValues.
		this.id = id;
		this.desc = desc;
	}
	
	/**
	 * Returns a list of valid values for this ToolkitPropertyDescriptor
	 */
	public abstract List getValidValues();
}
