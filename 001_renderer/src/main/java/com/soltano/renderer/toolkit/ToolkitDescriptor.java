package com.soltano.renderer.toolkit;

import com.soltano.renderer.utility.UIMLBaseStrings;

import java.io.Serializable;

/**
 * Descriptor equality and hashing use only the toolkit name. The toolkit reference is transient,
 * so after deserialization getToolkit returns null.
 */
public class ToolkitDescriptor implements Serializable {
	/**
	 * Serial ID.
	 */
	private static final long serialVersionUID = 8849119168667532211L;

	/**
	 * Description of the toolkit.
	 */
	private String toolkitDesc;
	
	/**
	 * Name of the toolkit.
	 */
	private String toolkitName;
	
	/**
	 * Base of the toolkit.
	 */
	private UIMLBaseStrings uimlBase;
	
	/**
	 * Toolkit for this class.
	 */
	private transient IToolkit toolkit;
	
	/**
	 * Constructor for ToolkitDescriptor class. 
	 * @param toolkit - Instance of the toolkit that creates this descriptor.
	 * @param desc - Description of the toolkit contained within this descriptor.
	 * @param name - Name of the toolkit represented by this descriptor.
	 * @param base - UIML base strings of the toolkit.
	 */
	public ToolkitDescriptor(IToolkit toolkit, String desc, String name, UIMLBaseStrings base) {
		this.toolkitDesc = desc;
		this.toolkitName = name;
		this.uimlBase = base;
		this.toolkit = toolkit;
	}
	
	/**
	 * Returns the instance of the IToolkit that this descriptor represents.
	 */
	public IToolkit getToolkit() {
		return this.toolkit;
	}
	
	/**
	 * Retrieves the base of the toolkit represented in this class.
	 * @return The UIML base string of the toolkit.
	 */
	public UIMLBaseStrings getUIMLBase() {
		return this.uimlBase;
	}
	
	/**
	 * Retrieves the description of the toolkit represented in this class.
	 * @return Toolkit description String.
	 */
	public String getToolkitDescription() {
		return this.toolkitDesc;
	}
	
	/**
	 * Retrieves the name of the toolkit represented in this class.
	 * @return Toolkit name String.
	 */
	public String getToolkitName() {
		return this.toolkitName;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof ToolkitDescriptor) {
			// A null toolkitName throws NullPointerException here and in hashCode, so descriptors
			// need a non-null name.
			return this.toolkitName.equals(((ToolkitDescriptor)obj).toolkitName);
			
		}
		// A non-descriptor object falls back to identity comparison, which is always false for a
		// different type.
		return super.equals(obj);
	}
	
	public int hashCode() {
		return this.toolkitName.hashCode();
	}
}
