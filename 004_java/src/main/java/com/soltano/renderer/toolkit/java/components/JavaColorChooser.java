/*
 * Part that wraps a new JColorChooser and keeps every RenderableComponent behaviour; the
 * constructor with an IPart hands that part to the superclass with the widget.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JColorChooser;

public class JavaColorChooser extends RenderableComponent {
	
	public JavaColorChooser(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JColorChooser(), partID, className, base);
	}
	
	public JavaColorChooser(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JColorChooser(), partID, part, className, base);
	}

}
