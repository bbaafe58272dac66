package com.soltano.renderer.toolkit.impl;

import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;

import java.util.List;

public class LookAndFeelPropertyDescriptor extends ToolkitPropertyDescriptor {

	private static final long serialVersionUID = -7146378266115529473L;

	public static final String LOOK_AND_FEEL = "lookAndFeel";
	
	private List lookAndFeels = null;

	
	/**
	 * The list is kept by reference, and getValidValues returns the same object, so changes by the
	 * caller are visible here.
	 */
	public LookAndFeelPropertyDescriptor(List lookAndFeels) {
		super(LOOK_AND_FEEL, "The design view look and feel");
		this.lookAndFeels = lookAndFeels;
	}

	@Override
	public List getValidValues() {
		return lookAndFeels;
	}

	
	
}
