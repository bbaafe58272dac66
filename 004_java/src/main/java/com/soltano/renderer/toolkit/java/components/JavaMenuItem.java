package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import javax.swing.JMenuItem;

/**
  * This is used to create a javax.swing.JMenuItem.
  *
  */
public class JavaMenuItem extends RenderableComponent
{
	/**
	 * Stored as client properties on the JMenuItem under these exact names.
	 */
	private static final Object SELECTIONBGCOLOR_PROP = "selectionBackground";
	private static final Object SELECTIONFGCOLOR_PROP = "selectionForeground";
	
	
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param parent
	 * @param className
	 * @param base
	 * @throws RendererException
	 */
	public JavaMenuItem(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final IPart parent,
		final String className,
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JMenuItem(),
			partID, 
			parent,
			className,
			base);
	}
	
	
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaMenuItem(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new JMenuItem(),
			partID, 
			className,
			base);
	}
	
	
	/**
	 * @return null
	 */
	public Dimension getDimension()
	{
		// Menu items report no dimension, insets or location; callers must handle null.
		return null;
	}
	
	
	/**
	 * @return null
	 */
	public Insets getInsets()
	{
		return null;
	}
	
	
	/**
	 * @return null
	 */
	public Point getLocation()
	{
		return null;
	}
	
	
	/**
	 * Always returns true.
	 */
	public boolean isVisible()
	{
		// Always reports visible, unlike JavaMenu, which always reports invisible.
		return true;
	}
	
	
	/**
	 * Sets a specified property of this menu item.
	 * 
	 * @param property Contains property information sent from the perspective.
	 * @return true on success.
	 * @throws RendererException 
	 */
	public boolean setProperty(final String property, final PropertyData data) throws RendererException
	{
		if (property.equals(SELECTIONBGCOLOR_PROP)
		|| property.equals(SELECTIONFGCOLOR_PROP))
		{
			java.awt.Color color = null;

			// The translated color, possibly null, is stored under the property name.
			color = (java.awt.Color)ValueTranslator.getInstance().translate(data.getData(), java.awt.Color.class);
			((JMenuItem) getWidget()).putClientProperty(property, color);
			
			return true;
		}
		else
			return super.setProperty(property, data);
	}
}
