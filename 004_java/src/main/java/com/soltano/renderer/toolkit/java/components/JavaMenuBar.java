package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenuBar;

/**
 * Wraps a JMenuBar; JavaFrame installs it as the frame's menu bar instead of adding it to the
 * content pane.
 */
public class JavaMenuBar extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaMenuBar(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new JMenuBar(),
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
	public JavaMenuBar(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JMenuBar(),
			partID,
			parent,
			className,
			base);
	}

	
	/**
	 * Inserts a child.<br> 
	 * 
	 * @param  child IPart
	 * @param  index int
	 * @return boolean - true on success, otherwise false
	 * @throws RendererException
	 */
	public boolean insertChild(IPart child, int index) throws RendererException
	{
		// return true if the child is a javax.swing.JMenu or javax.swing.JMenuItem
		if ((child instanceof JavaMenu || child instanceof JavaMenuItem) && super.insertChild(child, index))
			return true;
		
		return false;
	}

	
	/**
	 * Appends a child to the the end of children list of this component.
	 * 
	 * @param  child The IPart to be added.
	 * @return true on success.
	 * @throws RendererException Throws RendererException.
	 */
	public boolean appendChild(IPart child) throws RendererException
	{
		// return true if the child is a javax.swing.JMenu or javax.swing.JMenuItem
		if ((child instanceof JavaMenu || child instanceof JavaMenuItem) && super.appendChild(child))
			return true;
		
		return false;
	}
	
	
	/**
	 * Sets a specified property of this menu bar.<br>
	 * 
	 * @param property Contains property information sent from the
	 *   perspective.
	 * @return true on success.
	 * @throws RendererException Throws RendererException.
	 */
	public boolean setProperty(final String property, final PropertyData data) throws RendererException
	{
		boolean result = false;
		// set this Help menu as the end of menubar
		if(property.equals("setHelpMenu")) {
			// Throws NullPointerException if the value is null; any value other than "true",
			// ignoring case, is ignored and returns false.
			if (data.getData().toString().equalsIgnoreCase("true")) {
				// get the horizontal glue component
				final Component glue = Box.createHorizontalGlue();
				// add to menubar
				final JMenuBar menuBar = (JMenuBar)widget;
				// Glue goes before the last menu, pushing it to the right end; with no menus the
				// index is -1, which appends.
				menuBar.add(glue, (menuBar.getMenuCount() - 1));
				
				result = true;
			}
		}
		else 
			result = super.setProperty(property, data);
		
		return result;
	}

	
	/**
	 * Moves the renderable component to a new parent.<br>
	 * 
	 * @param  newParent IPart
	 * @return boolean - true on success, otherwise false
	 * @throws RendererException @see IPart#moveTo(IPart)
	 */
	public boolean moveTo(IPart newParent, int index) throws RendererException
	{
		// only a frame or a dialog can be the new parent
		if( (newParent instanceof JavaFrame || newParent instanceof JavaDialog) && super.moveTo(newParent, index))
			return true;
		
		return false;
	}
}
