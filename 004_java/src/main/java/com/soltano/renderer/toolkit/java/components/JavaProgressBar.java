package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JProgressBar;

/**
 * Swing JProgressBar wrapped as a renderable part, with no behaviour beyond the base class.
 */
public class JavaProgressBar extends RenderableComponent {

	public JavaProgressBar(JavaToolkitController pc, String name, String layoutName,
			String constraints) {

		super(pc, new JProgressBar(), name, layoutName, constraints);
	}

    public JavaProgressBar(JavaToolkitController pc, String id, IPart container,
    		String layoutName, String constraints) throws RendererException {

    	super(pc, new JProgressBar(), id, container, layoutName, constraints);
    }
}
