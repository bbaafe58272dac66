package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import javax.swing.JRadioButtonMenuItem;

/**
 * A menu item always reports itself visible and gives no location, insets or size; callers must
 * accept null from the three getters.
 */
public class JavaRadioButtonMenuItem extends RenderableComponent {

	public JavaRadioButtonMenuItem(JavaToolkitController pc, String name, String layoutName,
			String constraints) {

		super(pc, new JRadioButtonMenuItem(), name, layoutName, constraints);
	}

    public JavaRadioButtonMenuItem(JavaToolkitController pc, String id, IPart container,
    		String layoutName, String constraints) throws RendererException {

    	super(pc, new JRadioButtonMenuItem(), id, container, layoutName, constraints);
    }
    
    public boolean isVisible() {
        
    	return true;
    }
    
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
