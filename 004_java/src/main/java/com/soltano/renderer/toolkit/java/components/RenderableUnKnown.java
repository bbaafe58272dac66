package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * 
 * This is the JavaToolkit part for unknown components
 * 
 **/
public class RenderableUnKnown extends RenderableComponent {
	
	/** Property used to represent the size of the placeholder label */
	private static final String PROP_SIZE = "size";
	/** Property used to represent the location of the placeholder label */
	private static final String PROP_LOCATION = "location";
	
	/**
	 * Only size, location and text reach the placeholder label; every other property is dropped
	 * and reported as false.
	 */
	private static final String PROP_TEXT = "text";
	
	private ArrayList<String> properties;
	
	/**
	 * Public Constructor
	 * 
	 * @param controller
	 * @param partID
	 * @param parent The newly added part
	 * @param className
	 * @param base
	 * @throws RendererException
	 */
	public RenderableUnKnown(JavaToolkitController controller, 
					 String partID, 
					 IPart parent, 
					 String className, 
					 String base) throws RendererException{
		
		super(controller, new JLabel(), partID, parent, className, base);
		initUnknown();
	}
	
	/**
	 * Public Constructor 
	 * @param controller
	 * @param partID
	 * @param className
	 * @param base
	 */
	public RenderableUnKnown(JavaToolkitController controller, 
							 String partID, 
							 String className,
							 String base) {
		
		super(controller, new JLabel(), partID, className, base);
		initUnknown();
	}

	@Override
	public boolean setProperty(String property, PropertyData pd) throws RendererException {
		boolean returnValue = false;
		
		// The properties list is created in initUnknown after super returns, so setProperty must
		// not be reached during superclass construction.
		if(properties.contains(property)){
			returnValue = super.setProperty(property, pd);
		}

		return returnValue;
	}
	
	private void initUnknown(){
		properties = new ArrayList<String>();
		properties.add(PROP_SIZE);
		properties.add(PROP_LOCATION);
		properties.add(PROP_TEXT);
		
		((JLabel)widget).setText("Custom Component");
	}
}
