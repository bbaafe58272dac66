/*
 * Wraps a new Swing file chooser as a renderable part identified by part ID, class name and base.
 * The two constructors differ only in whether a parent part is given.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JFileChooser;

public class JavaFileChooser extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaFileChooser(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		// Each instance builds its own JFileChooser as its widget, so no widget is shared between
		// parts.
		super(
			javaToolkitController,
			new JFileChooser(),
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
	public JavaFileChooser(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		// The parent goes on to the superclass constructor, which is where the declared
		// RendererException can come from.
		super(
			javaToolkitController,
			new JFileChooser(),
			partID,
			parent,
			className,
			base);
	}
}
