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
	 * Constructor : Creates a new JLabel with the specified part ID, class name and base
	 * 
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		// Creates a plain JLabel; subclasses supply their own JLabel subtype through the widget
		// constructors.
		super(
			javaToolkitController,
			new JLabel(),
			partID,
			className,
			base);
	}
	
	
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param parent - the parent of this object
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 * @throws RendererException
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JLabel(),
			partID,
			parent,
			className, 
			base);
	}
	

	/**
	 * Constructor : This constructor is for subclasses returning a subclass of JLabel as widget.
	 * 
	 * @param javaToolkitController
	 * @param widget
	 * @param partID - the object id of the component
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final JLabel widget, 
		final String partID, 
		final String className, 
		final String base)
	{
		// Lets subclasses such as image parts pass a JLabel subtype while keeping label behaviour.
		super(
			javaToolkitController,
			widget,
			partID,
			className, 
			base);
	}

	
	/**
	 * Constructor : This constructor is for subclasses returning a subclass of JLabel as widget.
	 * 
	 * @param javaToolkitController
	 * @param widget
	 * @param partID - the object id of the component
	 * @param parent - the parent of this object
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 * @throws RendererException
	 */
	public JavaLabel(
		final JavaToolkitController javaToolkitController,
		final JLabel widget,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		// Declares RendererException because attaching to the given parent in the superclass
		// constructor may fail.
		super(
			javaToolkitController,
			widget,
			partID,
			parent, 
			className, 
			base);
	}
}
