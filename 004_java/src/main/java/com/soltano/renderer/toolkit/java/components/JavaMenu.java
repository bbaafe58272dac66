package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import javax.swing.JMenu;

/**
  * This is used to create a javax.swing.JMenu.
  *
  */
public class JavaMenu extends RenderableComponent
{
	/**
	 * Stored as client properties on the JMenu under these exact names.
	 */
	private static final Object SELECTIONBGCOLOR_PROP = "selectionBackground";
	private static final Object SELECTIONFGCOLOR_PROP = "selectionForeground";

	
	/**
	 * Creates a menu.
	 *
	 * @param javaToolkitController JavaToolkitController
	 * @param partID String
	 * @param parent IPart
	 * @param className String
	 * @param base String
	 * @throws RendererException 
	 */
	public JavaMenu(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final IPart parent, 
		final String className,
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JMenu(),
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
	public JavaMenu(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new JMenu(),
			partID,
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
		// return true if the child is a javax.swing.JMenu, a javax.swing.JMenuItem or a javax.swing.JSeparator
		if ((child instanceof JavaMenu || child instanceof JavaMenuItem || child instanceof JavaCheckBoxMenuItem
			|| child instanceof JavaRadioButtonMenuItem || child instanceof JavaSeparator) && super.insertChild(child, index))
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
		// return true if the child is a javax.swing.JMenu, a javax.swing.JMenuItem or a javax.swing.JSeparator
		if ((child instanceof JavaMenu || child instanceof JavaMenuItem || child instanceof JavaCheckBoxMenuItem
			|| child instanceof JavaRadioButtonMenuItem || child instanceof JavaSeparator) && super.appendChild(child))
			return true;
		
		return false;
	}
	
	
	/**
	 * @return null
	 */
	public Dimension getDimension()
	{
		// Menus report no dimension, insets or location; callers must handle null.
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
	 * @return false
	 */
	public boolean isVisible()
	{
		// Always reports invisible, whatever the widget's state.
		return false;
	}
	
	
	/**
	 * Removes a child from this menu.
	 * 
	 * @param child The child to be removed.
	 * @return true on success, otherwise false
	 * @throws RendererException
	 */
	public boolean removeChild(IPart child) throws RendererException 
	{
		boolean result = false;
		try{
			if (children.contains(child)) {
				JMenu menu = (JMenu) getWidget();
				// Item count before removal; only a real drop updates children, events and special
				// counters.
				int mark = menu.getItemCount();
				if (child instanceof RenderableComponent) {
					RenderableComponent item = (RenderableComponent) child;
					menu.remove(item.getWidget());
					if (mark > menu.getItemCount()) {
						children.remove(child);
						pls.fireChildrenChanged();
						decrementSpecialChildCount(item.getSpecialChildCounter());
						result = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new RendererException(e.getMessage());
		}
		return result;
	}
	
	
	/**
	 * Sets a specified property of this menu.
	 * 
	 * @param property Contains property information sent from the perspective.
	 * @return true on success.
	 * @throws RendererException 
	 */
	public boolean setProperty(final String property, final PropertyData data)
	throws RendererException
	{
		if (property.equals(SELECTIONBGCOLOR_PROP)
		|| property.equals(SELECTIONFGCOLOR_PROP))
		{
			java.awt.Color color = null;

			// The translated color, possibly null, is stored under the property name.
			color = (java.awt.Color)ValueTranslator.getInstance().translate(data.getData(), java.awt.Color.class);
			((JMenu) getWidget()).putClientProperty(property, color);
			
			return true;
		}
		else
			return super.setProperty(property, data);
	}
}
