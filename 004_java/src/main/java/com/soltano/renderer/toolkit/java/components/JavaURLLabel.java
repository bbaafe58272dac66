package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.swing.JURLLabel;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

/**
 * 
 * This is the JavaToolkit part
 * 
 **/
public class JavaURLLabel extends RenderableComponent {
	
	/**
	 * Public Constructor 
	 * @param controller
	 * @param widgetName
	 * @param widgetType
	 * @param widgetValue
	 */
	public JavaURLLabel(JavaToolkitController controller, 
					 String widgetName, 
					 String widgetType, 
					 String widgetValue) {
		
		// The widget is a new JURLLabel; size, location and image capture come from
		// RenderableComponent.
		super(controller, new JURLLabel(), widgetName, widgetType, widgetValue);
		
	}

	
	/**
	 * Public Constructor
	 * 
	 * @param controller
	 * @param widgetName
	 * @param parent The newly added part
	 * @param widgetType
	 * @param widgetValue
	 * @throws RendererException
	 */
	public JavaURLLabel(JavaToolkitController controller, 
					 String widgetName, 
					 IPart parent, 
					 String widgetType, 
					 String widgetValue) throws RendererException{
		
		// The same JURLLabel widget is used, but this constructor also registers the part under
		// the given parent.
		super(controller, new JURLLabel(), widgetName, parent, widgetType, widgetValue);
		
	}
}
