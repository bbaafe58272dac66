/*
 * Part that wraps a new JEditorPane and takes all behaviour from RenderableComponent; the
 * constructor with an IPart passes that part on to the superclass.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JEditorPane;

public class JavaEditorPane extends RenderableComponent {
	
	public JavaEditorPane(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JEditorPane(), partID, className, base);
	}
	
	public JavaEditorPane(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JEditorPane(), partID, part, className, base);
	}

}
