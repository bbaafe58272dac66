/*
 * Part that wraps a JCheckBoxMenuItem. It overrides the inherited geometry getters to report no
 * dimension, insets or location and to report itself as always visible.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import javax.swing.JCheckBoxMenuItem;

public class JavaCheckBoxMenuItem extends RenderableComponent {
	
	public JavaCheckBoxMenuItem(JavaToolkitController controller, String partID,IPart part, String className, String base)
			throws RendererException {
		super(controller, new JCheckBoxMenuItem(), partID, part, className, base);		
	}
	
	public JavaCheckBoxMenuItem(JavaToolkitController controller, String partID, String className, String base) {
		super(controller, new JCheckBoxMenuItem(), partID, className, base);		
	}
	
	/**
	 * Callers get null geometry from this part and must handle it.
	 */
	@Override
	public Dimension getDimension() {
		return null;
	}
	
	@Override
	public Insets getInsets() {
		return null;
	}
	
	@Override
	public Point getLocation() {
		return null;
	}
	
	/**
	 * The result is fixed at true whatever the widget's own visibility is.
	 */
	@Override
	public boolean isVisible() {
		return true;
	}

}
