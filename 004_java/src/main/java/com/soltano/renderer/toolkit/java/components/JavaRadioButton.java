/*
 * Wraps a new JRadioButton in a RenderableComponent. One constructor passes a name to the base
 * class; the other passes an id and a container, and it alone declares RendererException.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JRadioButton;

public class JavaRadioButton extends RenderableComponent {

	public JavaRadioButton(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JRadioButton(), name, className, base);
	}

    public JavaRadioButton(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JRadioButton(), id, container, className, base);
    }
}
