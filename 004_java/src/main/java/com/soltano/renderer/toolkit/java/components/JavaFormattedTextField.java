package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JFormattedTextField;

/**
 * Wraps a Swing JFormattedTextField as a renderable part; each constructor creates a fresh widget.
 */
public class JavaFormattedTextField extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param className
	 * @param id
	 * @param debugInfo
	 */
	public JavaFormattedTextField(
		final JavaToolkitController javaToolkitController,
		final String className,
		final String id,
		final String debugInfo)
	{
		super(
			javaToolkitController,
			new JFormattedTextField(),
			className,
			id,
			debugInfo);
	}


	/**
	 * 
	 * @param javaToolkitController
	 * @param className
	 * @param parent
	 * @param id
	 * @param debugInfo
	 * @throws RendererException
	 */
	public JavaFormattedTextField(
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
			new JFormattedTextField(),
			className,
			parent,
			id,
			debugInfo);
	}
}
