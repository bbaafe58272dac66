/*
 * Wraps a JPanel as a renderable part and fits child handling to its layout manager. When
 * isReversingPartOrder holds for the current layout, insertChild, reorderChild and getChildren
 * mirror indexes so that part order runs opposite to Swing component order, and inserted widgets
 * get the shared componentListener. A move or resize of such a widget, and every removeChild,
 * reruns resizePanel, which sets the panel's preferred size to cover all of its children.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.java.layout.FormLayout;
import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Insets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class JavaPanel extends RenderableComponent {

	public JavaPanel(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JPanel(), name, className, base);
	}

    public JavaPanel(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JPanel(), id, container, className, base);
    }

    public Insets getInsets() {

		// returns actual insets or computed insets for panels
		// that have layout managers other than absolute
    	//
		Insets insets = null;
    	Container widget = (Container)this.widget;
		LayoutManager layout = widget.getLayout();
		// A null layout or a FormLayout keeps the base class insets; any other layout reports the
		// JPanel's own AWT insets, converted by ValueTranslator to the renderer's Insets type.
		if(layout != null && !(layout instanceof FormLayout)) {
			java.awt.Insets awtInsets = ((JPanel)widget).getInsets();
			insets = (Insets)ValueTranslator.getInstance().translate(
					awtInsets, Insets.class);
		}
		else {
			insets = super.getInsets();
		}
		return insets;
    }

    public boolean insertChild(IPart part, int index) throws RendererException {

    	LayoutManager layout = ((JPanel)this.getWidget()).getLayout();
    	if(!isReversingPartOrder(layout)) {
	    	return super.insertChild(part, index);
    	}
    	else {
    		// The part index is mirrored over the current component count: with 3 components,
    		// index 0 becomes 3 (the end) and index 3 becomes 0. A negative index, meaning append
    		// in part order, becomes 0, the front of the widget list.
    		if(index < 0) {
    			index = 0;
    		}
    		else {
    			index = ((JPanel)this.getWidget()).getComponentCount()-index;
    		}
    		// Only children added under a reversing layout get the listener, so only their later
    		// moves and resizes refresh the preferred size.
    		this.hookComponent(((RenderableComponent)part).getWidget());
	    	return super.insertChild(part, index);
    	}
    }

    public boolean reorderChild(IPart part, int index) throws RendererException {

    	// Under a reversing layout the index is mirrored as in insertChild, over the children left
    	// once the part is taken out, so the last part (or -1) is the first component.
    	if(isReversingPartOrder(((JPanel)this.getWidget()).getLayout())) {
    		// Example: with 4 components, index 0 becomes 3 and index 3 becomes 0; Math.max keeps
    		// an index past the end from going negative.
    		index = index < 0 ? 0 : Math.max(0, ((JPanel)this.getWidget()).getComponentCount()-1-index);
    	}
    	return super.reorderChild(part, index);
    }

    public boolean removeChild(IPart part) throws RendererException {

    	// The preferred size is recomputed after the base class detaches the widget, so it no
    	// longer counts the removed child.
    	this.unhookComponent(((RenderableComponent)part).getWidget());
    	boolean ret = super.removeChild(part);
    	this.resizePanel();
    	return ret;
    }

    // Returns the children in part order: in reverse order
    // of the widgets under a layout that reverses it
    //
    public List<IPart> getChildren() {

    	// The stored list is cloned so reversing never changes the stored order, and the result is
    	// wrapped read-only so callers cannot edit it.
    	@SuppressWarnings("unchecked")
		List<IPart> reverseChildren =
    			(List<IPart>)this.children.clone();
    	if(isReversingPartOrder(((JPanel)this.getWidget()).getLayout()))
    		Collections.reverse(reverseChildren);
    	return Collections.unmodifiableList(reverseChildren);
    }

    /**
     * setProperty - override base class
     */
    public boolean setProperty(String key, PropertyData propData) throws RendererException {
       
    	boolean ret = false;
        
    	// Returning true reports the key as handled although nothing is applied.
    	if(key.equals("preferredSize") && 
    			this.getWidget().getParent() instanceof JViewport) {
    		
    		// preferred size is ignored while the panel
    		// is contained in a JViewport
    		//
    		ret = true;
    	}
    	else {
    		ret = super.setProperty(key, propData);
    	}
        return ret;
    }
    
    private void hookComponent(Component com) {
    	
    	com.addComponentListener(this.componentListener);
    }
    
    private void unhookComponent(Component com) {
    	
    	com.removeComponentListener(this.componentListener);
    }
    
    /**
     * A move or resize of any hooked child recomputes this panel's preferred size.
     */
    private ComponentListener componentListener = new ComponentAdapter() {

		public void componentMoved(ComponentEvent ce) {
			
			resizePanel();
		}

		public void componentResized(ComponentEvent ce) {
			
			resizePanel();
		}	
	};
    
    private void resizePanel() {

		int maxW = 1, maxH = 1;
		int locW = 0, locH = 0;

		// The floor is the grandparent's size less ScrollBar.width and 1, with the same key used
		// for both axes. If the grandparent is missing or the UI default is absent, the exception
		// is swallowed and the floor stays 1 by 1.
		UIDefaults uidefs = UIManager.getDefaults();
		try {
			Dimension size = this.getWidget().
				getParent().getParent().getSize();
			maxW = size.width-((Integer)
					uidefs.get("ScrollBar.width")).intValue()-1;
			maxH = size.height-((Integer)
					uidefs.get("ScrollBar.width")).intValue()-1;
		}
		catch(Exception e) {
		}

		JPanel widget = (JPanel)this.getWidget();
		Component[] components = widget.getComponents();
        // Each child pushes the size out to its right and bottom edges, and the deepest negative x
        // and y are added on at the end. Example: floor 382 by 282, one child at (-10, 50) sized
        // 100 by 300. The right edge 90 keeps 382, the bottom edge 350 beats 282, locW becomes 10,
        // so the preferred size is 392 by 350.
        for(Component c : components) {
           	try {
               	Dimension size = c.getSize();
           		Point location = c.getLocation();
           		if(location.x < 0 && Math.abs(location.x) > locW) {
           			locW = Math.abs(location.x);
           		}
           		if(location.y < 0 && Math.abs(location.y) > locH) {
           			locH = Math.abs(location.y);
           		}
            	maxW = maxW < size.width+location.x ?
                			size.width+location.x : maxW;
            	maxH = maxH < size.height+location.y ? 
                		    size.height+location.y : maxH;
           	}
           	catch(Exception e) {
           	}
        }
        Dimension preferredSize = new Dimension(maxW+locW, maxH+locH);
        widget.setPreferredSize(preferredSize);
    }
}
