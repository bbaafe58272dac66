package com.soltano.renderer.manager;

import com.soltano.renderer.toolkit.IPart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A bound wrapper for an IPart that allows keeping of a parent and child relationship to wrapped parts in a tree.
 */
public class ModelNode 
{
	/** The parent of the part this node wraps. */
	private ModelNode parent;
	
	/** The children of the part this node wraps. */
	private ArrayList<ModelNode> children;
	
	/** The part that the node wraps. */
	private IPart part;
	
	/**
	 * A bound wrapper for an IPart that allows keeping of a parent and child relationship to wrapped parts in a tree.
	 * 
	 * @param parent	The parent model node.
	 * @param part		The part that the node wraps.
	 */
	public ModelNode(ModelNode parent, IPart part)
	{
		// Store the parent.
		this.parent = parent;
		// Store the part.
		this.part = part;
		// Create the children list.
		this.children = new ArrayList<ModelNode>();
	}
	
	/**
	 * Gets the parent.
	 * 
	 * @return the parent.
	 */
	public ModelNode getParent() { return parent; }
	
	/**
	 * Sets the parent.
	 * 
	 * @param parent	The parent to set.
	 */
	public void setParent(ModelNode parent) { this.parent = parent; }
	
	/**
	 * Gets the part that this node wraps.
	 * 
	 * @return The part that this node wraps.
	 */
	public IPart getPart() { return part; }
	
	/**
	 * Whether this part has children.
	 * 
	 * @return True if this part has immediate children, false if not.
	 */
	public boolean hasChildren() { return children.isEmpty() == false; }
	
	/**
	 * Get the iterator for this parts children.
	 * 
	 * @return The iterator for this parts children.
	 */
	public Iterator<ModelNode> getChildIterator() { return children.iterator(); }
	
	/**
	 * Get the wrapped part's ID.
	 * 
	 * @return The wrapped part's id.
	 */
	public String getPartID() { return part.getPartID(); }	
	
	/**
	 * Insert the child node at the index in this node as a child of it.
	 * 
	 * @param child	The child node of this node to be added.
	 * @param index	The index at which it should be added.
	 * @return True if the addition was successful, false if not.
	 */
	public boolean insertChild(ModelNode child, int index)
	{
		// Stays true on the insert-at-index path, because List.add(int, E) returns nothing.
		boolean success = true;
		
		// An index below 0 or above the child count, such as APPEND_CHILD (-1), appends the child
		// instead of failing.
		try {
			// If the index is valid,
			if (index >= 0 && index <= children.size())
			{
				// Insert the child at the specified index.
				children.add(index, child);
			}
			// Otherwise,
			else
			{
				// Append the child to the end of the list.	
				success = children.add(child);
			}
		}
		// If there was an exception while adding the object to the tree,
		catch (Exception e) {
			// Notify the user that the object could not be added to the tree.
			System.out.println(e.getMessage());
			// A failed insert leaves the children list as it was.
			e.printStackTrace();
			// Return failure.
			success = false;
		}
		// Return the result of the addition.
		return success;
	}
	
	
	/**
	 * Attempt to move the child to the location in the node's child list.
	 * 	If the child is not in this node's child list, no move will be performed.
	 * 
	 * @param child	The child node to be moved.
	 * @param destLocation The location to move the child to.
	 * @return True if the move was a success.
	 */
	public boolean moveChild(ModelNode child, int destLocation)
	{
		// A child not in this list gives indexOf -1. The remove below then fails, and nothing
		// moves.
		boolean moved = false;
		
		// The destination counts positions before removal, so it shifts down by one when the child
		// moves toward the end. Example: moving index 1 to 4 removes the child and inserts it at
		// 3.
		try {
			// If the child is valid,
			if (child != null)
			{
				// Get the location of the child in the child list of this part.
				int location = children.indexOf(child);
	
				// The offset to apply to the destination location
				int loc = destLocation;
				
				// If the location of the child in this part's list is less than the index to be added,
				if (location < destLocation)
					// Decrement the index to remove.
					loc--;
				
				// Remove the child.
				if (children.remove(child))
					// Insert the child at the specified index.
					moved = insertChild(child, loc);
			}
		}
		// If there was an exception while moving the child,
		catch (Exception e) {
			// Display the error.
			System.out.println(e.getMessage());
			// An exception leaves moved false, but the child may already have been removed from
			// the list.
			e.printStackTrace();
		}
		// Return the result.
		return moved;
	}
	
	/**
	 * Attempt to remove the child from the node's child list.
	 * 	If the child is not in this node's child list, no removal will be performed.
	 * 
	 * @param remove	The child node to be removed.
	 * @return True if the removal was a success.
	 */
	public boolean removeChild(ModelNode remove) 
	{
		// Comparison uses equals, which for ModelNode is identity unless overridden.
		boolean removed = false;
		// A child that is not present returns false and changes nothing.
		try {
			// Remove the given child from the child list.
			removed = children.remove(remove); 
		}
		// Catch the exception. It could not be removed.
		catch (Exception e) {
			// Display the error.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// Return if the removal was successful.
		return removed;
	}
}
