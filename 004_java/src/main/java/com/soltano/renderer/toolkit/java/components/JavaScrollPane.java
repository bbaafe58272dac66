/*
 * Wraps a JScrollPane whose single content is held as the viewport view rather than as a direct
 * child component. insertChild makes a renderable part the view and removeChild clears it, and
 * both keep the children list and the special child count in step. getInsets measures the gap
 * between the pane's edges and the viewport border.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Insets;

import java.awt.Rectangle;

import javax.swing.JScrollPane;

public class JavaScrollPane extends RenderableComponent {

	public JavaScrollPane(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JScrollPane(), name, className, base);
	}

    public JavaScrollPane(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JScrollPane(), id, container, className, base);
    }

    protected Insets getInsets() {

		// Need to make sure returned insets reflect
		// exactly the viewport view
		//
		Rectangle r = ((JScrollPane)this.getWidget()).getViewportBorderBounds();
		// The four values are the gaps above, left of, below and right of the viewport border
		// bounds. For a 200 by 100 pane with bounds at (2, 3) sized 180 by 90, they are 3, 2, 7
		// and 18.
		return new Insets(r.y, r.x, this.getWidget().getSize().height-r.height-r.y,
				this.getWidget().getSize().width-r.width-r.x);
    }

    public boolean insertChild(IPart child, int index) throws RendererException {

    	boolean success = false;
    	try {
    		if(child instanceof RenderableComponent) {
	    		RenderableComponent comp = (RenderableComponent)child;
		        // The index is ignored. A part that is already held returns true with no change, a
		        // new part replaces the current view and is appended to the children, and a part
		        // that is not a RenderableComponent returns false.
		        if(this.children.contains(child)) {
			        success = true;
		        }
		        else {
		        	((JScrollPane)this.widget).
		        		setViewportView(comp.getWidget());
		        	this.children.add(child);

		        	success = true;
		        	this.incrementSpecialChildCount(comp.
		        			getSpecialChildCounter());
		        }
    		}
    		return success;
    	}
    	catch(Exception e) {
    		throw new RendererException(e.getMessage());
    	}
    }

    public boolean removeChild(IPart child) throws RendererException {

    	// The child is the viewport's view, not a component of the scroll pane itself.
    	if(!(child instanceof RenderableComponent) || !this.children.remove(child)) {
    		return false;
    	}
    	((JScrollPane)this.widget).setViewportView(null);
    	this.decrementSpecialChildCount(((RenderableComponent)child).getSpecialChildCounter());
    	return true;
    }
}
