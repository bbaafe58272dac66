/*
 * Presents a Swing tree node as a part whose widget is a SoltanoTreeNode labelled with the part's
 * ID, and has no size, location or insets of its own. insertChild and removeChild change the Swing
 * node tree and the children list together. After each change they also set or clear the child's
 * model and reload the parent's model so the displayed tree follows. reorderChild is a removal
 * followed by an insertion, and delete works from the leaves upward before detaching this node's
 * own subtree.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.java.model.tree.SoltanoTreeNode;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import java.util.ArrayList;

/**
 * 
 * This is the JavaToolkit part
 * 
 **/
public class JavaTreeNode extends AbstractComponent {
	
	private static final long serialVersionUID = -7896168920557770297L;

	/**
	 * Public Constructor 
	 * @param controller
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaTreeNode(JavaToolkitController controller, 
					 String partID, 
					 String className, 
					 String base) {
		
		// The Swing tree node takes the part ID as its user object, so the tree shows the
		// part's ID.
		super(controller, new SoltanoTreeNode(partID), partID, className, base);

	}
	
	/**
	 * Public Constructor
	 * 
	 * @param controller
	 * @param partID
	 * @param parent The newly added part
	 * @param className
	 * @param base
	 * @throws RendererException
	 */
	public JavaTreeNode(JavaToolkitController controller, 
					 String partID, 
					 IPart parent, 
					 String className, 
					 String base) throws RendererException{
		
		super(controller, new SoltanoTreeNode(partID), partID, parent, className, base);
		
	}
	
	@Override
	public boolean insertChild(IPart part, int index) {
		boolean returnValue = false;
		try {
			// Parts that are not tree nodes are not inserted, and false is returned.
			if (((part instanceof JavaTreeNode))) {
				
				SoltanoTreeNode newNode = ((JavaTreeNode)part).getWidget();

				// An index past the child count, or a negative one, appends the node. With 3
				// children, index 3 still goes through insert at position 3, while index 4
				// appends.
				if (index < 0 || (index > this.getWidget().getChildCount())) {
					this.getWidget().add(newNode);
					// The child takes this node's model so that it belongs to the same tree; the
					// reload then lets the view show the new structure.
					newNode.setModel(this.getWidget().getModel());
					this.getWidget().getModel().reload();
					children.add(part);
				} else {
					this.getWidget().insert(newNode, index);
					newNode.setModel(this.getWidget().getModel());
					this.getWidget().getModel().reload();
					children.add(index, part);
				}
	
				returnValue = true;
			} 
			
		} catch (Exception e) {
			// Any exception is printed rather than thrown, and the method then returns false.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	@Override
	public boolean removeChild(IPart part) {
		boolean returnValue = false;
		
		if ((part instanceof JavaTreeNode)) {
			SoltanoTreeNode widget = ((JavaTreeNode)part).getWidget();
			this.getWidget().remove(widget);
			// The detached node no longer shares this tree's model.
			widget.setModel(null);
			this.getWidget().getModel().reload();
			// The result comes from the children list, not from the Swing node removal.
			returnValue = children.remove(part);
		}
		
		return returnValue;
	}
	
	public Dimension getDimension(){
		return null;
	}
	
	public Insets getInsets() {
		return null;
	}
	
	public Point getLocation(){
		return null;
	}
	
	public boolean isVisible() {
		return true;
	}
	
	public boolean reorderChild(IPart part, int index) {
		boolean returnValue = false;
		// Insertion is tried only if the removal succeeded, so a part that is not a child is never
		// added here.
		boolean removeIt = removeChild(part);
		if (removeIt) {
			returnValue = insertChild(part, index);
		}
		
		return returnValue;
	}
	
	@Override
	public void delete() {
		// The cast relies on insertChild having added only JavaTreeNode parts.
		for (JavaTreeNode child : (ArrayList<JavaTreeNode>) (ArrayList) children) {
			child.delete();
		}

		this.getWidget().removeAllChildren();
		// After this, getWidget returns null.
		this.widget = null;
	}
	
	@Override
	public SoltanoTreeNode getWidget() {
		return (SoltanoTreeNode) widget;
	}

	public Metadata.PartMetadata getPartMetadata() {
		return new Metadata.PartMetadata(getDimension(), getLocation(), getInsets(), isVisible());
	}
	
}
