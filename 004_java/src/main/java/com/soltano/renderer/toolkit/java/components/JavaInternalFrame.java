/*
 * Wraps a new Swing internal frame as a renderable part and keeps its children list in step with
 * the frame's content pane. Inserting puts the child's widget into the content pane and into the
 * list at the same index, or at the end when the index is out of range. Removing drops the child
 * from the list only when the content pane really lost a component. Every successful change fires
 * a children-changed event and adjusts the special child count by the child's own counter.
 * getInsets measures the border as the summed gaps between the nested panes.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Insets;

import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

public class JavaInternalFrame extends RenderableComponent
{
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaInternalFrame(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new JInternalFrame(),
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
	public JavaInternalFrame(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new JInternalFrame(),
			partID,
			parent,
			className,
			base);
	}

	
	/**
	 * Appends a child to the internalFrame.<br>
	 *
	 * @param  child IPart
	 * @param  index int
	 * @return boolean - true on success, otherwise false
	 */
	public boolean insertChild(IPart child, int index)
	{
		// No index mapping is done here, so a part index is the same as its content-pane index.
		return insertIntoFrame(child, index);
	}
	
	
	private boolean insertIntoFrame(IPart child, int index) 
	{
		boolean result = false;
		
		// A part that is not a RenderableComponent has no widget to add, so it is refused with
		// false.
		if (!(child instanceof RenderableComponent))
			return result;
		
		final RenderableComponent comp = (RenderableComponent)child;
		
		// child already exists
		if (children.contains(child)) {
			// A child already present counts as success but is not added again, so no event fires
			// and no count changes.
			result = true;
		}
		// index is appropriate, so we insert at given position
		else if (index >= 0 && index <= children.size()) {
			((JInternalFrame) widget).getContentPane().add(comp.getWidget(), index);
			// This keeps list order equal to pane order. With 2 children, index 2 appends at the
			// end, while index 5 or -1 goes to the else branch.
			children.add(index, child);
			result = true;
			pls.fireChildrenChanged();
			incrementSpecialChildCount(comp.getSpecialChildCounter());
		}
		// put child on top of container
		else {
			((JInternalFrame) widget).getContentPane().add(comp.getWidget());
			// An out-of-range index such as -1 appends the child at the end of both the pane and
			// the list.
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
		
		if (children.contains(child)) {
			final JInternalFrame iframe = (JInternalFrame) widget;
			// The count is taken before removal. Comparing it afterwards confirms that the widget
			// really was in the content pane.
			final int mark = iframe.getContentPane().getComponentCount();
			if (child instanceof RenderableComponent) {
				final RenderableComponent renderable = 
					(RenderableComponent)child;
				(iframe).getContentPane().remove(renderable.getWidget());
				// If the pane did not shrink, the list and the counts are left as they were and
				// false is returned.
				if (mark > iframe.getContentPane().getComponentCount()) {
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
	 * Sums the offsets of the root, layered and content panes inside the frame.
	 */
	public Insets getInsets()
	{
		JInternalFrame iFrame = (JInternalFrame) widget;

		JRootPane rootPane = iFrame.getRootPane();
		JLayeredPane layeredPane = iFrame.getLayeredPane();
		Container contentPane = iFrame.getContentPane(); 
		
		// Starts at zero and then adds the gaps of three layers: frame to root pane, root pane to
		// layered pane, and layered pane to content pane.
		java.awt.Insets jInsets = new java.awt.Insets(0,0,0,0);
		
		jInsets.top += rootPane.getBounds().y; 
		jInsets.left += rootPane.getBounds().x; 
		// Bottom gap equals outer height minus inner height minus inner y. For example, a frame
		// 200 tall holding a root pane at y=25 with height 170 gives top 25 and bottom
		// 200-170-25=5.
		jInsets.bottom +=  iFrame.getBounds().height - rootPane.getBounds().height - rootPane.getBounds().y;
		jInsets.right +=  iFrame.getBounds().width - rootPane.getBounds().width - rootPane.getBounds().x;
		
		jInsets.top += layeredPane.getBounds().y; 
		jInsets.left += layeredPane.getBounds().x; 
		jInsets.bottom += rootPane.getBounds().height - layeredPane.getBounds().height - layeredPane.getBounds().y;
		jInsets.right += rootPane.getBounds().width - layeredPane.getBounds().width - layeredPane.getBounds().x;
		
		jInsets.top += contentPane.getBounds().y; 
		jInsets.left += contentPane.getBounds().x;
		jInsets.bottom += layeredPane.getBounds().height - contentPane.getBounds().height - contentPane.getBounds().y;
		jInsets.right += layeredPane.getBounds().width - contentPane.getBounds().width - contentPane.getBounds().x;
		
		// Converts to the renderer's own Insets type, in the order top, left, bottom, right.
		return new Insets(jInsets.top, jInsets.left, 
				jInsets.bottom, jInsets.right);		
	}
}
