package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
  * This class is used to create a JFrame object.
  *
  */
public class JavaFrame extends RenderableWindow
{
	/**
	 * Stored as client properties on the root pane under these exact names, so readers must use
	 * the same keys.
	 */
	private static final String TITLEBGCOLOR_PROP = "titleBgcolor";
	private static final String TITLEFGCOLOR_PROP = "titleFgcolor";
	
	/**
	 * Constructor : Initializes a frame.
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaFrame(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController, 
			new JFrame(), 
			partID, 
			className, 
			base);
	}

	
	/**
	 * Appends a child to the frame.<br>
	 *
	 * @param  child IPart
	 * @param  index int
	 * @return boolean - true on success, otherwise false
	 */
	public boolean insertChild(IPart child, int index)
	{
		boolean result = false;
		
		// A menu bar is not added to the content pane; it becomes the frame's JMenuBar but is
		// still tracked in children.
		if(child instanceof JavaMenuBar)
		{
			result = setMenuBar(child);
			children.add(child);
		}
		else if(!this.isReversingPartOrder(((JFrame) getWidget()).getContentPane().getLayout())) {
			result = insertIntoFrame(child, index);
		}
		else {
			
			int insertIndex;
			
			// user wants to insert at top of container
			if(index < 0)
				insertIndex = 0;
			// user wants to insert at bottom of container, so we convert index
			else {
				// Mirrors the index against the content pane count, e.g. 5 components and index 1
				// gives insert position 4.
				insertIndex = ((JFrame) getWidget()).getContentPane().getComponentCount()-index;
			}
			result = insertIntoFrame(child, insertIndex);
		}
		
		return result;
	}
	
	
	/**
	 * Reorders a child; under a reversing layout the index is mirrored as in insertChild, over the
	 * children left once the child is taken out, so the last part (or -1) is the first component.
	 */
	public boolean reorderChild(IPart child, int index) throws RendererException
	{
		final Container contentPane = ((JFrame) getWidget()).getContentPane();
		if (this.isReversingPartOrder(contentPane.getLayout()))
			index = index < 0 ? 0 : Math.max(0, contentPane.getComponentCount() - 1 - index);
		return super.reorderChild(child, index);
	}
	
	
	/**
	 * Adds to children at the index and to the content pane at the same place, where a menu bar
	 * among the children is left out.
	 */
	private boolean insertIntoFrame(IPart child, int index) 
	{
		boolean result = false;
		
		if (!(child instanceof RenderableComponent))
			return result;
		
		final RenderableComponent comp = (RenderableComponent)child;
		
		// child already exists
		if (children.contains(child)) {
			result = true;
		}
		// index is appropriate, so we insert at given position
		else if (index >= 0 && index <= children.size()) {
			((JFrame) widget).getContentPane().add(comp.getWidget(), contentPaneIndex(index));
			children.add(index, child);
			result = true;
			pls.fireChildrenChanged();
			incrementSpecialChildCount(comp.getSpecialChildCounter());
		}
		// put child on top of container
		else {
			((JFrame) widget).getContentPane().add(comp.getWidget());
			result = children.add(child);
			pls.fireChildrenChanged();
			incrementSpecialChildCount(comp.getSpecialChildCounter());
		}
		return result;
	}

	
	/**
	 * Remove a child.<br>
	 *
	 * @param  child IPart
	 * @return boolean - true on success, otherwise false
	 */
	public boolean removeChild(IPart child)
	{
		boolean result = false;
		// Only remove an existing child.
		if (children.contains(child)) {
			final JFrame frame = (JFrame) widget;
			// Component count before removal; a smaller count afterwards confirms the widget was
			// really in the content pane.
			final int mark = frame.getContentPane().getComponentCount();
			// Remove a menu bar.
			if (child instanceof JavaMenuBar) {
				frame.setJMenuBar(null);
				children.remove(child);
				pls.fireChildrenChanged();
				result = true;
			}
			// Remove an ordinary child.
			else if (child instanceof RenderableComponent) {
				final RenderableComponent renderable = 
					(RenderableComponent) child;
				frame.getContentPane().remove(renderable.getWidget());
				// Bookkeeping and events only happen when Swing actually removed the widget.
				if (mark > frame.getContentPane().getComponentCount()) {
					children.remove(child);
					pls.fireChildrenChanged();
					decrementSpecialChildCount(renderable.getSpecialChildCounter());
					result = true;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Removes and deletes all children, then disposes the frame.<br>
	 */
	public void delete()
	{
		// Assumes every child is a RenderableComponent; a menu bar child is also handled here
		// through the same cast.
		for (final RenderableComponent child : (ArrayList<RenderableComponent>) (ArrayList) children) {
			final Container childWidget = child.getWidget();
			((JFrame) widget).getContentPane().remove(childWidget);
			child.delete();
		}
		((JFrame) widget).dispose();
	}
	

	/**
	 * Sets the widget of the given part as the frame's menu bar.
	 * 
	 * @param menuBarPart
	 * @return true
	 */
	private boolean setMenuBar(final IPart menuBarPart) 
	{
		JMenuBar menuBar;
		
		menuBar = (JMenuBar)((RenderableComponent)menuBarPart).getWidget();

		((JFrame)widget).setJMenuBar(menuBar);
		
		return true;
	}

	
	/**
	 * Return a readonly copy of the list of children in part order: reversed under a layout that
	 * reverses part order, as insertChild does.<br>
	 *
	 * @return List
	 */
	public List<IPart> getChildren()
	{
		// children is cloned before reversing so the internal order is never changed by callers.
		final List<IPart> orderReversedList = (List<IPart>) children.clone();
		
		if (this.isReversingPartOrder(((JFrame) getWidget()).getContentPane().getLayout()))
			Collections.reverse(orderReversedList);
		
		return Collections.unmodifiableList(orderReversedList);
	}
	
	
	/**
	 * Sets a specified property of this frame.<br>
	 * 
	 * @param property Contains property information sent from the perspective.
	 * @return true on success.
	 * @throws RendererException 
	 */
	public boolean setProperty(final String property, final PropertyData data) throws RendererException
	{
		// Returning true reports tool tips as handled even though nothing is applied.
		if ("toolTipText".equals(property)) {
			// tool tips are ignored on frames
			return true;
		}
		else if (property.equals(TITLEBGCOLOR_PROP)
		|| property.equals(TITLEFGCOLOR_PROP))
		{
			java.awt.Color color = null;

			// The translated color, possibly null, is stored as a root pane client property keyed
			// by the property name.
			color = (java.awt.Color)ValueTranslator.getInstance().translate(data.getData(), java.awt.Color.class);
			((JFrame) getWidget()).getRootPane().putClientProperty(property, color);
			
			return true;
		}
		else 
			return super.setProperty(property, data);
	}
}
