/*
 * Window part that wraps a new JDialog and adds child widgets to its content pane while keeping
 * the children list in step. A JavaMenuBar child becomes the dialog's menu bar instead. When the
 * content pane has a FormLayout or no layout, insertion positions count from its end; other
 * layouts use the index directly. delete removes and deletes each child and then disposes of the
 * dialog.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

public class JavaDialog extends RenderableWindow {
	
	public JavaDialog(JavaToolkitController controller, String partID, String className, String base) {
		super(controller, new JDialog(), partID, className, base);		
	}

	@Override
	public boolean insertChild(IPart child, int index) {
		boolean result = false;
		// A menu bar is installed as the dialog's JMenuBar and never enters the content pane; it
		// is still tracked in children.
		if (child instanceof JavaMenuBar) {
			children.add(child);
			return setMenuBar(child);
		}
		if(!isReversingPartOrder(((JDialog)getWidget()).getContentPane().getLayout())) 
			result = insertIntoDialog(child, index);
		else {
			// With a reversing layout, -1 becomes position 0 and index i becomes the component
			// count minus i; with 3 components, index 1 gives position 2.
			int pos;
			if (index < 0)
				pos = 0;
			else
				pos = ((JDialog)getWidget()).getContentPane()
						.getComponentCount() - index;
			result = insertIntoDialog(child, pos);
		}
		return result;
	}
	
	private boolean insertIntoDialog(IPart child, int index) {
		boolean result = false;
		if (child instanceof RenderableComponent) {
			RenderableComponent c = (RenderableComponent) child;
			// A child that is already present counts as success and is not moved.
			if (children.contains(child))
				result = true;
			else {
				// Indexes outside 0..size append instead.
				if (index >= 0 && index <= children.size()) {
					((JDialog)widget).getContentPane().add(c.getWidget(),
							contentPaneIndex(index));
					// The children list uses the index as given, while the content pane gets the
					// position from contentPaneIndex.
					children.add(index, child);
					result = true;
					// notify listeners of the child change
					pls.fireChildrenChanged();
					// The child's special count is added to this dialog and to its ancestors.
					incrementSpecialChildCount(c.getSpecialChildCounter());
				} else {
					((JDialog)widget).getContentPane().add(c.getWidget());
					result = children.add(child);
					pls.fireChildrenChanged();
					incrementSpecialChildCount(c.getSpecialChildCounter());
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean removeChild(IPart child) {
		boolean result = false;
		if (children.contains(child)) {
			JDialog dialog = (JDialog) widget;
			// The component count before removal shows whether the content pane actually held the
			// widget; children is updated only when the count dropped.
			int oldCount = dialog.getContentPane().getComponentCount();
			if (child instanceof JavaMenuBar) {
				// A menu bar is removed by clearing the dialog's JMenuBar instead of touching the
				// content pane.
				dialog.setJMenuBar(null);
				children.remove(child);
				// notify listeners of the child change
				pls.fireChildrenChanged();
				result = true;
			} else if (child instanceof RenderableComponent) {
				RenderableComponent c = (RenderableComponent) child;
				dialog.getContentPane().remove(c.getWidget());
				if (oldCount > dialog.getContentPane()
						.getComponentCount()) {
					children.remove(child);
					pls.fireChildrenChanged();
					decrementSpecialChildCount(c.getSpecialChildCounter());
					result = true;
				}
			}
		}
		return result;		
	}
	
	@Override
	public void delete() {
		ArrayList<RenderableComponent> list = (ArrayList<RenderableComponent>) (ArrayList) children;
		// Each child's widget leaves the content pane before that child's own delete runs, and the
		// dialog is disposed of last.
		for (RenderableComponent child : list) {
			Container cont = child.getWidget();
			((JDialog)(this.widget)).getContentPane().remove(cont);			
			child.delete();
		}
		((JDialog)this.widget).dispose();		
	}
	
	private boolean setMenuBar(IPart child) {
		// The child must be a RenderableComponent whose widget is a JMenuBar, or the cast fails.
		JMenuBar jmb = (JMenuBar) ((RenderableComponent) child).getWidget();
		((JDialog) this.widget).setJMenuBar(jmb);
		return true;
	}

}
