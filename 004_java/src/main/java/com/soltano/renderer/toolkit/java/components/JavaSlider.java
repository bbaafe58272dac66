package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JSlider;

public class JavaSlider extends RenderableComponent {

	public JavaSlider(JavaToolkitController pc, String name, String layoutName,
			String constraints) {

		super(pc, new JSlider(), name, layoutName, constraints);
		// Counts one special child of its own on top of the base count.
		this.incrementSpecialChildCount(1);
	}

    public JavaSlider(JavaToolkitController pc, String id, IPart container,
    		String layoutName, String constraints) throws RendererException {

    	super(pc, new JSlider(), id, container, layoutName, constraints);
		this.incrementSpecialChildCount(1);
    }
}
