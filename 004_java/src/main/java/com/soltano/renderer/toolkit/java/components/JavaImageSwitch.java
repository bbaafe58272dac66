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
	 * Constructor : Creates a new image switch with the specified part ID, class name and base
	 * 
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 */
	public JavaImageSwitch(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		// Reuses JavaLabel behaviour with an HImageSwitch widget, which must be a JLabel subclass
		// to fit that constructor.
		super(
			javaToolkitController,
			new HImageSwitch(),
			partID,
			className,
			base);
	}
	
	
	/**
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param parent - the parent of this object
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 * @throws RendererException
	 */
	public JavaImageSwitch(
		final JavaToolkitController javaToolkitController,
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
			new HImageSwitch(),
			partID, 
			parent,
			className,
			base);
	}
}
