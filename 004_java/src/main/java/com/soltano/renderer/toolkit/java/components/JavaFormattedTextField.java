/*
 * Wraps a new Swing formatted text field as a renderable part with a part ID, class name and base.
 * One constructor also takes a parent part and may throw RendererException.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JFormattedTextField;

public class JavaFormattedTextField extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaFormattedTextField(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		// Every instance creates a fresh JFormattedTextField, so each part owns its widget.
		super(
			javaToolkitController,
			new JFormattedTextField(),
			partID,
			className,
			base);
	}


	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param parent
	 * @param className
	 * @param base
	 * @throws RendererException
	 */
	public JavaFormattedTextField(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		// Passing the parent to the superclass constructor is the only step here that can raise
		// RendererException.
		super(
			javaToolkitController,
			new JFormattedTextField(),
			partID,
			parent,
			className,
			base);
	}
}
