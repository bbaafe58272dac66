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
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaURLLabel(JavaToolkitController controller, 
					 String partID, 
					 String className, 
					 String base) {
		
		// The widget is a new JURLLabel; size, location and image capture come from
		// RenderableComponent.
		super(controller, new JURLLabel(), partID, className, base);
		
	}

	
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
	public JavaURLLabel(JavaToolkitController controller, 
					 String partID, 
					 IPart parent, 
					 String className, 
					 String base) throws RendererException{
		
		// The same JURLLabel widget is used, but this constructor also registers the part under
		// the given parent.
		super(controller, new JURLLabel(), partID, parent, className, base);
		
	}
}
