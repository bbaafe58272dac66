/*
 * Wraps a new JPasswordField in a RenderableComponent. The two constructors differ only in the
 * base constructor they call: one takes a name, the other an id and a container, and only the
 * second declares RendererException.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JPasswordField;

public class JavaPasswordField extends RenderableComponent {

	public JavaPasswordField(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JPasswordField(), name, className, base);
	}

    public JavaPasswordField(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JPasswordField(), id, container, className, base);
    }
}
