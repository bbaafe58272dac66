/*
 * Part that wraps a new JCheckBox; apart from the widget it creates, all behaviour comes from
 * RenderableComponent, and the constructor with an IPart passes that part on.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JCheckBox;

public class JavaCheckBox extends RenderableComponent {
	
	public JavaCheckBox(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JCheckBox(), partID, className, base);
	}
	
	public JavaCheckBox(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JCheckBox(), partID, part, className, base);
	}
	
}
