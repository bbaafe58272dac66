/*
 * Wraps a JSplitPane and keeps its two sides matched to the children list: the first child fills
 * the left side and the second the right. insertChild and removeChild edit the list, rebuild both
 * sides through resetSplitPane, fire a children-changed notice and adjust the special child count
 * by the part's own counter. Construction adds 1 to that count through initSplitPane.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JSplitPane;

public class JavaSplitPane extends RenderableComponent {

	public JavaSplitPane(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JSplitPane(), name, className, base);
		this.initSplitPane();
	}

    public JavaSplitPane(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JSplitPane(), id, container, className, base);
		this.initSplitPane();
    }
    
    public boolean insertChild(IPart part, int index) throws RendererException {

    	boolean success = false;
    	try {
			JSplitPane splitPane = (JSplitPane)this.widget;
			// The divider position is read before the sides are rebuilt and restored afterwards
			// when it is positive, so an insert keeps the existing divider position.
			int location = splitPane.getDividerLocation();
			if(part instanceof RenderableComponent) {
		        RenderableComponent child = (RenderableComponent)part;
		        if(this.children.contains(part)) {
			        success = true;
			    }
			    else {
			        // An index inside the list inserts the part there; a negative or too-large
			        // index appends it. Example: with [A, B], inserting C at 0 gives [C, A, B], so
			        // C goes left, A goes right, and B gets no side.
			        if(index >= 0 && index < this.children.size()) {
			        	this.children.add(index, part);
			        }
			        else {
			        	this.children.add(part);
			        }
			        this.resetSplitPane();
			        if(location > 0) {
						splitPane.setDividerLocation(location);
					}
			        this.pls.fireChildrenChanged();
			        
			        success = true;
			        this.incrementSpecialChildCount(child.
			        		getSpecialChildCounter());
			    }
			}
            return success;
		}
		catch(Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
    }
    
    public boolean removeChild(IPart part) throws RendererException {
    	
    	boolean success = false;
    	try {
			// A null part or one that is not held returns false and leaves the panes unchanged.
			if(part != null && this.children.contains(part)) {
				this.children.remove(part);
			    if(part instanceof RenderableComponent) {
			        this.decrementSpecialChildCount(((RenderableComponent)part).
			        		getSpecialChildCounter());
			    }
		        this.resetSplitPane();
		        this.pls.fireChildrenChanged();
		        success = true;
		    }
            return success;
		}
		catch(Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
    }

    public void resetSplitPane() {
        
    	JSplitPane splitPane = (JSplitPane)this.getWidget();
        // Both sides are cleared first so each position is rebuilt from list order; any child
        // after the second stays in the list without a side.
        splitPane.setLeftComponent(null);
        splitPane.setRightComponent(null);
		if(this.children.size() > 0) {
	        RenderableComponent child1 = (RenderableComponent)this.children.get(0);
	        splitPane.setLeftComponent(child1.getWidget());
	        if(this.children.size() > 1) {
		        RenderableComponent child2 = (RenderableComponent)this.children.get(1);
		        splitPane.setRightComponent(child2.getWidget());
	        }
	    }
   }

    private void initSplitPane() {
        
    	this.incrementSpecialChildCount(1);
    }
}
