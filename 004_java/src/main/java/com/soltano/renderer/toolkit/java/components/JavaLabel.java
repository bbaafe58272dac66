package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JLabel;

/**
 * This is used to create a javax.swing.JLabel
 *
 */
public class JavaLabel extends RenderableComponent
{
	/**
	 * Constructor : Creates a new JLabel with the specified class name, id and debug info
	 * 
	 * @param javaToolkitController
	 * @param className - the class name of an object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final String className,
		final String id,
		final String debugInfo)
	{
		// Creates a plain JLabel; subclasses supply their own JLabel subtype through the widget
		// constructors.
		super(
			javaToolkitController,
			new JLabel(),
			className,
			id,
			debugInfo);
	}
	
	
	/**
	 * 
	 * @param javaToolkitController
	 * @param className - the class name of an object
	 * @param parent - the parent of this object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 * @throws RendererException
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final String className, 
		final IPart parent, 
		final String id, 
		final String debugInfo)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JLabel(),
			className,
			parent,
			id, 
			debugInfo);
	}
	

	/**
	 * Constructor : This constructor is for subclasses returning a subclass of JLabel as widget.
	 * 
	 * @param javaToolkitController
	 * @param widget
	 * @param className - the class name of an object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final JLabel widget, 
		final String className, 
		final String id, 
		final String debugInfo)
	{
		// Lets subclasses such as image parts pass a JLabel subtype while keeping label behaviour.
		super(
			javaToolkitController,
			widget,
			className,
			id, 
			debugInfo);
	}

	
	/**
	 * Constructor : This constructor is for subclasses returning a subclass of JLabel as widget.
	 * 
	 * @param javaToolkitController
	 * @param widget
	 * @param className - the class name of an object
	 * @param parent - the parent of this object
	 * @param id - the object id of the component
	 * @param debugInfo - useful debug information
	 * @throws RendererException
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final JLabel widget,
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
			widget,
			className,
			parent, 
			id, 
			debugInfo);
	}
}
