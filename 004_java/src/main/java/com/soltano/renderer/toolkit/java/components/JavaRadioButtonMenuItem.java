/*
 * Wraps a new JRadioButtonMenuItem as a renderable part and overrides its geometry queries. It
 * always reports itself visible, and it returns null for location, insets and dimension in place
 * of the base class values, whatever its parent is.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import javax.swing.JRadioButtonMenuItem;

public class JavaRadioButtonMenuItem extends RenderableComponent {

	public JavaRadioButtonMenuItem(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JRadioButtonMenuItem(), name, className, base);
	}

    public JavaRadioButtonMenuItem(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JRadioButtonMenuItem(), id, container, className, base);
    }
    
    public boolean isVisible() {
        
    	return true;
    }
    
    /**
     * All three geometry methods answer null regardless of the widget's actual position or size.
     */
    public Point getLocation() {
    	
    	return null;
    }
    
    public Insets getInsets() {
    	
    	return null;
    }
    
    public Dimension getDimension() {
    	
    	return null;
    }
}
