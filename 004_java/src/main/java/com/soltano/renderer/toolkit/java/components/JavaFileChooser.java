package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JFileChooser;

/**
 * Wraps a Swing JFileChooser as a renderable part; child handling and properties come from
 * RenderableComponent.
 */
public class JavaFileChooser extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param className
	 * @param id
	 * @param debugInfo
	 */
	public JavaFileChooser(
		final JavaToolkitController javaToolkitController,
		final String className,
		final String id,
		final String debugInfo)
	{
		super(
			javaToolkitController,
			new JFileChooser(),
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
	public JavaFileChooser(
		final JavaToolkitController javaToolkitController,
		final String className, 
		final IPart parent, 
		final String id, 
		final String debugInfo)
		throws RendererException
	{
		// Declares RendererException because the parented superclass constructor may throw while
		// attaching to the parent.
		super(
			javaToolkitController,
			new JFileChooser(),
			className,
			parent,
			id,
			debugInfo);
	}
}
