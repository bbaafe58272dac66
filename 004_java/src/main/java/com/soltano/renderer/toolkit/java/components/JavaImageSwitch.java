package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.swing.HImageSwitch;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

/**
 * This is used to create an HImageSwitch
 *
 */
public class JavaImageSwitch extends JavaLabel
{
	/**
	 * Constructor : Creates a new image switch with the specified class name, id and debug info
	 * 
	 * @param javaToolkitController
	 * @param className - the class name of an object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 */
	public JavaImageSwitch(
		final JavaToolkitController javaToolkitController,
		final String className,
		final String id,
		final String debugInfo)
	{
		// Reuses JavaLabel behaviour with an HImageSwitch widget, which must be a JLabel subclass
		// to fit that constructor.
		super(
			javaToolkitController,
			new HImageSwitch(),
			className,
			id,
			debugInfo);
	}
	
	
	/**
	 * @param javaToolkitController
	 * @param className - the class name of an object
	 * @param parent - the parent of this object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 * @throws RendererException
	 */
	public JavaImageSwitch(
		final JavaToolkitController javaToolkitController,
		final String className, 
		final IPart parent, 
		final String id, 
		final String debugInfo)
		throws RendererException
	{
		// Declares RendererException because attaching to the given parent in the superclass
		// constructor may fail.
		super(
			javaToolkitController,
			new HImageSwitch(),
			className, 
			parent,
			id,
			debugInfo);
	}
}
