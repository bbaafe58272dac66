package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JPasswordField;

/**
 * Swing JPasswordField wrapped as a renderable part, with no behaviour beyond the base class.
 */
public class JavaPasswordField extends RenderableComponent {

	public JavaPasswordField(JavaToolkitController pc, String name, String layoutName,
			String constraints) {

		super(pc, new JPasswordField(), name, layoutName, constraints);
	}

    public JavaPasswordField(JavaToolkitController pc, String id, IPart container,
    		String layoutName, String constraints) throws RendererException {

    	super(pc, new JPasswordField(), id, container, layoutName, constraints);
    }
}
