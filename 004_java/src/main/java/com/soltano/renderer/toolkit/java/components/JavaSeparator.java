/*
 * Wraps a new JSeparator as a renderable part that reports itself visible in every case. Location,
 * insets and dimension come from the base class unless the widget's current parent is a JMenu, in
 * which case each of them returns null. The parent is read on every call, so the answer changes
 * when the separator moves into or out of a menu.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JSeparator;

public class JavaSeparator extends RenderableComponent {

    public JavaSeparator(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JSeparator(), id, container, className, base);
    }

	public JavaSeparator(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JSeparator(), name, className, base);
	}
	
	public boolean isVisible() {
        
		// always visible
    	//
    	return true;
	}
	
	public Point getLocation() {
		
		// return null if the Separator belongs to a JMenu
		//
		Container container = this.getWidget().getParent();
    	// A separator with no parent yet falls through to the base class values.
    	if(container != null && container instanceof JMenu) {
    		return null;
    	}
		return super.getLocation();
	}
	
	public Insets getInsets() {
		
		// return null if the Separator belongs to a JMenu
		//
		Container container = this.getWidget().getParent();
    	if(container != null && container instanceof JMenu) {
    		return null;
    	}
		return super.getInsets();
	}
	
	public Dimension getDimension() {
		
		// return null if the Separator belongs to a JMenu
		//
		Container container = this.getWidget().getParent();
    	if(container != null && container instanceof JMenu) {
    		return null;
    	}
		return super.getDimension();
	}
}
