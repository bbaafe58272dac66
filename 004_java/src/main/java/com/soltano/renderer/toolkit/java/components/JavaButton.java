/*
 * Part that wraps a new JButton and takes all property and tree handling from RenderableComponent;
 * the constructor with an IPart passes that part on to the superclass.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JButton;

public class JavaButton extends RenderableComponent {
	
	public JavaButton(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JButton(), partID, className, base);
	}
	
	public JavaButton(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JButton(), partID, part, className, base);
	}	

}
