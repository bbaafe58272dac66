/*
 * Part that wraps a new JDesktopPane with behaviour entirely from RenderableComponent; the
 * constructor with an IPart hands that part on to the superclass.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JDesktopPane;

public class JavaDesktopPane extends RenderableComponent {
	
	public JavaDesktopPane(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JDesktopPane(), partID, className, base);
	}
	
	public JavaDesktopPane(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JDesktopPane(), partID, part, className, base);
	}

}
