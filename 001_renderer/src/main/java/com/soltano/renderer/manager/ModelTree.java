package com.soltano.renderer.manager;

import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IPartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used by the HCIViewModel to hold its parts.  It holds the current
 *  tree of model parts for the model.
 */
public class ModelTree 
{
	/** The value to insert a child at the end of the list rather than any specific place. */
	private static final int APPEND_CHILD = -1;

	/** The roots of the various trees of parts in this tree. */
	private List<ModelNode> topLevelRoots;

	/**
	 * A map that contains the nodes for the tree.
	 *  The key is the ID of the part.
	 */
	private Map<String, ModelNode> treeNodes;
	
	/** The list of changed metadata objects for this model since last metadata call. */ 
	public static final String METADATA_LIST = "metadataList";
	
	/** The list of changed image objects for this model since last image data call. */
	public static final String IMAGE_LIST = "imageList";
	
	/**  A map that contains the nodes list with different requirements. */
	private Map<String, Set<ModelNode>> changedLists;
	
	/**
	 *  The listener for this part that notifies this tree when a part has 
	 *   properties or children change in it.
	 */
	private IPartListener pListener = new IPartListener()
	{
		/**
		 * When the children of a part, or the part itself have changed,
		 *  mark the part dirty.
		 *  
		 * @param part The part that has changed children.
		 */
		public void childrenChanged(IPart part) {
			// Mark the part dirty.
			changePart(part);
		}

		/**
		 * When the properties of a part, or the part itself have changed,
		 *  mark the part dirty.
		 *   
		 * @param part 		The part that has changed properties.
		 * @param propName	The property that has changed.
		 * @param oldValue	The old value of the property.
		 * @param newValue	The new value of the property.
		 */
		public void propertyChanged(IPart part, String propName, Object oldValue,
				Object newValue) {
			// Mark the part dirty.
			changePart(part);			
		}
		
	};
	
	/**
	 * Create an empty tree of model parts.
	 */
	public ModelTree() 
	{
		// Initialize the topLevelRoots list.
		topLevelRoots = new ArrayList<ModelNode>();
		// Initialize the treeNodes map.
		treeNodes = new Hashtable<String, ModelNode>();
		
		// Initialize the changeNodes.
		changedLists = new HashMap<String, Set<ModelNode>>();
		
		// Initialize the change set for metadata.
		changedLists.put(METADATA_LIST, new HashSet<ModelNode>(100));
		// Initialize the change set for images.
		changedLists.put(IMAGE_LIST, new HashSet<ModelNode>(100));
	}
	
	/**
	 * Get the current size of the tree.
	 * 
	 * @return the number of mappings in the TreeNode table.
	 */
	public int getSize() { return treeNodes.size(); }
	
	/**
	 * Insert a new part created by the model into this tree as a child
	 *  of the part with parentID.
	 *  
	 * @param part		The part to be created in this node.
	 * @param parentID	The parent ID.
	 * @return True if the part was added, false if not.
	 */
	public boolean insertPart(IPart part, String parentID) 
	{
		// Append the child to the end of the list of children.
		return insertPartAt(part, parentID, APPEND_CHILD); 
	}
	
	/**
	 * Insert a new part into the tree as a child
	 *  of the part with parentID.
	 * 
	 * @param part		The part to add to this tree.
	 * @param parentID	The parent part ID.
	 * @param index		The index the part is added to the parent's children list.
	 * @return True if the part was added, false if not.
	 */
	public boolean insertPartAt(IPart part, String parentID, int index)
	{
		// A duplicate ID, a null part, an unknown parent ID or a failed insert all return false.
		// In those cases the map, the change lists and the listeners stay unchanged.
		boolean success = false;

		// A null parentID makes the part a top-level root, and the index is then ignored.
		try {
			// Create a new node for the part. 
			ModelNode nNode = new ModelNode(null, part);
			// If the part is valid,
			if (part != null)
			{
				// If a part with the part ID already exists in the tree,
				if (this.treeNodes.containsKey(part.getPartID()) == true)
				{
					// Notify the user that the part cannot be added.
					System.out.println("Duplicate entry attempt. Part ID " +
							part.getPartID() + " already exists.");
				}
				// Otherwise,
				else
				{
					// If the part has no parent,
					if (parentID == null) {
						// Set the node in the treeRoots list.
						topLevelRoots.add(nNode);
						// Return success.
						success = true;
					}
					else
					{
						// Get the parent of this node.
						ModelNode parent = treeNodes.get(parentID);
						// If a parent was found.
						if (parent != null)
						{
							// Set the parent in the node.
							nNode.setParent(parent);
							// Add to the children list of the parent,
							//  retaining the success.
							success = parent.insertChild(nNode, index);
						}
					}
										
					// If the node was added to the parent's children successfully,
					if (success)
					{
						// Add the node to the map.
						this.treeNodes.put(part.getPartID(), nNode);
						// Mark the part dirty.
						changePart(part);
						// Add the part listener that will notify the tree model that the
						//  part's children have changed.
						part.addIPartListener(pListener);
					}
				}	
			}
		}
		// If there was an exception while adding the object to the tree,
		catch (Exception e) {
			// Notify the user that the object could not be added to the tree.
			System.out.println(e.getMessage());
			// On an exception the part may already be placed under its parent without a map entry.
			e.printStackTrace();
		}
		// Return whether the part was added successfully.
		return success;
	}
	
	/**
	 * Move the part to the index in its current parent.
	 * 
	 * @param partID		The part to be moved.
	 * @param destLocation		The index the part will be moved to in its parent.
	 * @return True if the move was successful.
	 */
	public boolean movePartTo(String partID, int destLocation)
	{
		// Top-level roots have no parent node, so they cannot be reordered here.
		boolean moved = false;
		
		try {
			// Get the part node with the passed ID.
			ModelNode move = treeNodes.get(partID);
	
			// If the node was found,
			if (move != null) 
			{
				// Get the parent of the node with the passed ID.
				ModelNode parent = move.getParent();
				
				// If the parent is valid,
				if (parent != null) 
				{
					// Perform a move within the current parent.			
					moved = parent.moveChild(move, destLocation);
				}
			}
		}
		// If there was an exception while moving the child,
		catch (Exception e) {
			// The exception is logged, and the move is reported as failed.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// False for an unknown ID, a top-level node, or a failed move.
		return moved;
	}

	/**
	 * Remove a part and all of its children recursively from the table.
	 * 
	 * @param partID The ID of the part to be removed.
	 * @return True if the removal was a success, false if not.
	 */
	public boolean removePart(String partID) 
	{
		// The whole subtree leaves the ID map and drops the tree's listener. A top-level node
		// leaves topLevelRoots, and the change lists are not cleared.
		boolean success = false;
		
		// Node lookup and removal must run in this order, because removeChildren needs the node
		// while it is still mapped.
		try {
			// If the part with the passed ID exists,
			if (treeNodes.containsKey(partID))
			{
				// Get the node from the table.
				ModelNode nNode = treeNodes.get(partID);
				
				// If the node has a parent,
				if (nNode.getParent() != null) {
					// Remove the node from its parent.
					nNode.getParent().removeChild(nNode);	
				}
				// Otherwise remove it from the top level roots.
				else
					topLevelRoots.remove(nNode);
				
				// Remove all of the children of this part.
				removeChildren(nNode);
				
				// Return success from removing the part.
				success = true;
			}
		}
		// Catch the exception. We couldn't find the object.
		catch (Exception e) {
			// A partial removal may leave some descendants mapped.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		// Return the part was removed.
		return success;
	}
	
	/**
	 * Change the ID of the part from the old part ID and set its ID in the table to the new ID.
	 * 
	 * @param oldID The part ID for the part before it was renamed.
	 * @param newID The new ID to give the part.
	 * @return Always true.
	 */
	public boolean renamePart(String oldID, String newID) 
	{
		// Only the map key changes. The node and its part keep their own IDs.
		try {
			// If the part with the oldID exists,
			if (this.treeNodes.containsKey(oldID))
			{
				// Get the node from the table.
				ModelNode n = this.treeNodes.get(oldID);
				// Remove the node mapped to the old string.
				this.treeNodes.remove(oldID);
				// Put the node mapped to the new part ID.
				this.treeNodes.put(newID, n);	
			}
		}
		// Catch the exception. We couldn't find the object.
		catch (Exception e) {
			// True is returned even when oldID is unknown or an exception occurred.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		// Return success.
		return true;
	}
	
	/**
	 * Destroy the model and removes all its parts.
	 * 
	 * @return True if the model and all of its parts were deleted.
	 */
	public boolean destroyModel()
	{
		// The parts drop the tree's listener; the change lists are kept, and the map and roots are
		// emptied.
		boolean success = false;
		
		// Both collections are checked after clearing, so success means both are empty.
		try {
			// Remove the listener from every part in the tree.
			for (ModelNode node : this.treeNodes.values())
				node.getPart().removeIPartListener(pListener);
			// Clear the treeNodes Map.
			this.treeNodes.clear();
			// Clear the top level roots table.
			this.topLevelRoots.clear();		
			
			// If the tree nodes and top level roots are empty.
			if (treeNodes.isEmpty()==true && topLevelRoots.isEmpty()==true)
				// The destroy was successful.
				success = true;
		}
		catch(Exception e) {
			// Return the failure to destroy the model.
			return false;
		}
		
		// Return the success (or failure) to destroy the model.
		return success;
	}

	/**
	 * Change the parent of the child to be another part in the tree model.
	 * 
	 * @param partID			The ID of the part to be moved.
	 * @param newParentID	The new parent for this node.
	 * @return True if the reparent was a success.
	 */
	public boolean reparentPart(String partID, String newParentID)
	{
		// APPEND_CHILD places the part last under its new parent.
		return reparentPartAt(partID, newParentID, APPEND_CHILD);
	}
	
	/**
	 * Change the parent of the child to be another part in the tree model
	 *  and insert the child at the passed index location in the model.
	 * 
	 * @param partID			The ID of the part to be moved.
	 * @param newParentID	The new parent for this node.	
	 * @param newParentLoc	The index the part will be moved to in the new parent.
	 * @return True if the reparent was a success.
	 */
	public boolean reparentPartAt(String partID, String newParentID, int newParentLoc)
	{
		// The old parent must be found and must drop the child before the new link is made. A
		// top-level child leaves the top level roots instead.
		boolean success = false;
		
		// A newParentID that is unknown leaves the node where it is and returns false.
		try {
			// Get the node for this part.
			ModelNode child = treeNodes.get(partID);

			// If a child was found.
			if (child != null) 
			{
				// If the parent is null, reparenting is moving to top level roots.
				if (newParentID == null)
				{
					// If the child can be orphaned from its old parent,
					if (orphanChild(child))
					{
						// Set the node's new parent to null.
						child.setParent(null);
						// Add to the top level roots.
						topLevelRoots.add(child);
						// Return success.
						success = true;
					}
				}
				else if (treeNodes.containsKey(newParentID) && 
						orphanChild(child)) // Otherwise, if a part with ID newParentID exists.
				{
					// Get the new parent from the map.
					ModelNode newParent = treeNodes.get(newParentID);
					// Set the node's new parent to the new parent part.
					child.setParent(newParent);
					// Add the child node to the new parent's children list,
					//  retaining the success.
					success = newParent.insertChild(child, newParentLoc);
				}
			}
		}
		// If there was an exception while moving the child,
		catch (Exception e) {
			// An exception can leave the child detached from its old parent and not attached to
			// the new one.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// Return the result of the action.
		return success;
	}
	
	/**
	 * Get the part with the ID partID if it exists.
	 * 
	 * @param partID				The ID of the part to get.
	 * @return The part wrapped in the node with partID.
	 */
	public IPart getPart(String partID)
	{		
		// Null is returned for an unknown ID.
		IPart part = null;
		
		try {
			// Get the node with the passed ID from the tree.
			ModelNode n = this.treeNodes.get(partID);
			
			// If the node with passed ID exists,
			if (n != null)
				// Return the part wrapped in the model node.
				part = n.getPart();
		}
		catch (Exception e) {
			// Null is returned after logging.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// If the node with passed ID does not exist,
		return part;
	}
	
	/**
	 * Get the parent of the part with partID.
	 * @param partID The part to get its parent of.
	 * @return the parent part of the part with partID, or null if there is none.
	 */
	public IPart getPartParent(String partID)
	{	
		// Null covers both an unknown ID and a top-level part.
		IPart parentPart = null;
		
		// Exceptions are swallowed here without logging, unlike the other lookups.
		try {
			// Get the tree node that corresponds to the ID of the part passed in.
			ModelNode treeNode = this.treeNodes.get(partID);

			// If the TreeNode exists,
			if (treeNode != null)
			{
				// Get the parent node of the passed part's node, if any.
				ModelNode pNode = treeNode.getParent();	

				// If the parent node exists,
				if (pNode != null)
					// Get the parent part wrapped in this node.
					parentPart = pNode.getPart();
			}
		}
		catch (Exception e) {
			// Do nothing.
		}
		// If the part with the passed ID does not exist or it does not have a parent,
		return parentPart;		
	}
	
	/**
	 * Get the parts that are children of the part with partID.
	 * 
	 * @param partID The part to get its child parts of.
	 * @return the child parts of the part with partID.
	 */
	public ArrayList<IPart> getPartChildren(String partID)
	{	
		// Create a list with 100 initial.
		ArrayList<IPart> parts = new ArrayList<IPart>(100);

		// An unknown ID yields an empty list, never null.
		try {
			// Get the node that corresponds to the ID of the part passed in.
			ModelNode treeNode = treeNodes.get(partID);
			
			// If the node exists,
			if (treeNode != null)
			{
				// Get the iterator for the part's children.
				Iterator<ModelNode> children = treeNode.getChildIterator();
				// The order follows the node's children list, which reflects inserts and moves.
				ModelNode childNode = null;
				
				// Loop through the part's children,
				while (children.hasNext())
				{
					// Get the child part node.
					childNode = children.next();
					// Add the child part to the list.
					parts.add(childNode.getPart());	
				}
			}
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// If the part with the passed ID does not exist or it does not have children,
		return parts;
	}

	/**
	 * Returns the top-level parts for the different active trees of parts in the model.
	 * 
	 * @return the top-level parts for the different active trees of parts in the model.
	 */
	public ArrayList<IPart> getTopLevelParts()
	{
		// Create the arraylist with default capacity of 10.
		ArrayList<IPart> parts = new ArrayList<IPart>();

		// The order is the order of insertion or reparenting into the roots.
		try {
			// Loop through the top level roots.
			for (ModelNode root : topLevelRoots)
			{
				// Add the top level root part.
				parts.add(root.getPart());	
			}
		}
		catch (Exception e) {
			// A failure part way returns the roots collected so far.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		
		// Return the list of root parts.
		return parts;
	}

	/**
	 *  Get a set of the parts that have changed.
	 * 
	 *  @param listName The list name from which to get the changed parts.
	 * 
	 * @return a set of the parts that have changed.	
	 */
	public Set<IPart> getChangedParts(String listName)
	{
		// Create the list to store changed parts.
		Set<IPart> changes = new HashSet<IPart>(100);
		
		// Get the change node list.
		Set<ModelNode> nodeList = changedLists.get(listName);
		
		// If the node list does not exist,
		if (nodeList == null)
			// Return an empty list.
			return changes;
		
		// Loop through the changed node list.
		for (ModelNode node : nodeList)
		{
			// Add the part from the node to the part list.
			changes.add(node.getPart());
		}
		
		// Return the list of parts that have changed.
		return changes;
	}
	
	/**
	 * Clear the changedParts list.
	 * 
	 * @param listName The name of the list to clear.
	 */
	public void clearChangedParts(String listName) {
		// Get the change node list.
		Set<ModelNode> nodeList = changedLists.get(listName);
		
		// If the list does not exist,
		if (nodeList == null)
			// Return.
			return;
		
		// Clear the changed parts list.
		nodeList.clear();
	}
	
	/**
	 * Remove the part from the changed parts list if it is there.
	 * 
	 * @param listName The name of the list based on change requirement type.
	 * @param part The part to remove from the changed list.
	 */
	public void removeChangedPart(String listName, IPart part)
	{		
		// Get the change node list.
		Set<ModelNode> nodeList = changedLists.get(listName);
		
		// If the list does not exist,
		if (nodeList == null)
			// Return.
			return;
		
		// Loop through the changed node list.
		for (Iterator<ModelNode> it = nodeList.iterator(); it.hasNext(); )
		{
			// Get the node.
			ModelNode node = it.next();
			
			// If the node contains the part passed in,
			if (node.getPart() == part) {
				// Remove the node from the list.
				nodeList.remove(node);
				// The return right after the set removal prevents further iteration over a set
				// changed outside the iterator.
				return;
			}
		}
	}
	
	/** 
	 * Whether the model tree table is empty.
	 * 
	 * @return True if the model tree table is empty, false if it is not.
	 */
	public boolean isEmpty() {
		// Return whether the model tree table is empty.
		return treeNodes.isEmpty();
	}
	
	/**
	 * Print out the tree with the part as root.
	 */
	public void printSubTree(String partRoot)
	{
		// Get the model node with the part root ID.
		ModelNode root = this.treeNodes.get(partRoot);

		// If the model node is valid,
		if (root != null) {
			// Dump the tree from the node.
			dumpTree(root, "");
			
			// Children print before their parent, each child line carrying one more "-" than its
			// parent's line.
			System.out.println("End Tree " + partRoot);
			System.out.println();
		}
	}
	
	/**
	 * Print out the all the trees in the tree.
	 */
	public void printAllTrees()
	{
		// For each top-level node in the tree,
		for (ModelNode root : topLevelRoots)
			// Print the tree with the current root node.
			printSubTree(root.getPartID());
	}
	
	
	/**
	 * Print out the tree of parts from the passed model node,
	 * @param node	The model node to start the display at.
	 */
	private void dumpTree(ModelNode node, String indent) 
	{		
		// If this node has children,
		if (node.hasChildren())
		{		
			// Add a level of indent for the children.
			String childIndent = indent + "-";
						
			// Get the first child of the node.
			Iterator<ModelNode> children = node.getChildIterator();
			
			// While there are children in the node's children list,
			while (children.hasNext())
				// Print the children.
				dumpTree(children.next(), childIndent);
		}
		
		// Print the part id of the part wrapped in the node with the current indent.
		System.out.println(indent + " " + node.getPartID());
	}
	
	/**
	 * 
	 * Recursively remove the children of the ModelNode passed
	 * from the tree table.
	 * 
	 * @param node  The node to remove the children of.
	 */
	private void removeChildren(ModelNode node)
	{
		// Recursion runs depth first, so descendants leave the map before their ancestor.
		try {
			// Get the iterator for the node.
			Iterator<ModelNode> children = node.getChildIterator();
			// Removal goes through the iterator, which empties the children list without a
			// concurrent modification error.
			ModelNode child = null;
			
			// Remove the listener for the part that holds this node.
			node.getPart().removeIPartListener(pListener);

			// Loop through the child nodes of this node.
			while (children.hasNext()) {
				// Get the next node.
				child = children.next();

				// Remove the listener for the child.
				child.getPart().removeIPartListener(pListener);

				// Remove the nodes children.
				removeChildren(child);
				// Remove the child from the children list of the node passed in.
				children.remove();
			}

			// Finally, remove the node from the treeNodes.
			if (treeNodes.remove(node.getPartID()) == null) {
				// A missing map entry is only logged, and removal of the rest continues.
				System.out.println("Failed to remove part " + node.getPartID());
			}
		}
		// Catch the exception that occured in the retrieval.
		catch (Exception e) {
			// Nodes visited before an exception stay removed.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Removes the node from its current parent's children.
	 * 
	 * @param oChild 	The child to be re-parented.
	 * 
	 * @return True if the child was removed from its parent.
	 */
	private boolean orphanChild(ModelNode oChild) 
	{
		// A top-level node has a null parent and is removed from the top level roots.
		boolean orphaned = false;
		
		// The parent is looked up by ID, so a parent whose map key was renamed is not found, and
		// the result is false.
		try {
			// If the child is a top-level node, remove it from the roots.
			if (oChild.getParent() == null)
				return topLevelRoots.remove(oChild);
			// Get the map for the current parent of the child part.
			ModelNode cParent = treeNodes.get(oChild.getParent().getPartID());

			// If the parent was found.
			if (cParent != null) {
				// Try to remove from the old parent's children list.
				orphaned = cParent.removeChild(oChild);
			}
		}
		// If there was an exception while moving the child,
		catch (Exception e) {
			// Display the error.
			System.out.println(e.getMessage());
			// The exception is logged, and false is returned.
			e.printStackTrace();
		}
		// Return the result.
		return orphaned;
	}
	
	
	/**
	 * Mark the part that has changed properties dirty in all dirty lists.
	 * 
	 * @param part	The part that has had a property change.
	 */
	private void changePart(IPart part)
	{		
		// Get the model node from the map for the part.
		ModelNode node = treeNodes.get(part.getPartID());
		
		// Loop through the dirty state lists.
		for (String listName : changedLists.keySet())
		{
			// Start by marking the current part dirty.
			IPart newPart = part; 
			// The dirty mark goes on the parent rather than the changed part itself, so the
			// parent's subtree is refreshed. A top-level part marks itself.
			ModelNode newNode = node;
			
			// Get the changed parts list.
			Set<ModelNode> nodeList = changedLists.get(listName);
			
			// If the part has a parent, the parent replaces the current part
			//  as the root of the dirty tree.
			if (part.getParent() != null) {
				// Get the parent node in the treeNodes.
				newNode = treeNodes.get(newPart.getParent().getPartID());
				// Get the parent part.
				newPart = newPart.getParent();
			}
			
			// If the new root part node is valid,
			// and the node isn't already marked for update.
			if (newNode != null && nodeList.contains(newNode) == false)
			{
				// For all of the ancestor nodes that are in the 
				//  metadata list,
				boolean isDirtyAncestor = false;
				// When any ancestor is already marked, the new mark is skipped, because a marked
				// ancestor already covers this subtree.
				for (IPart nPt = newPart.getParent(); nPt != null; nPt = nPt.getParent()) {
					ModelNode nNode = treeNodes.get(nPt.getPartID());
					
					// If the ancestor is marked for update,
					if (nodeList.contains(nNode) == true) {
						// We have found a dirty ancestor. 
						isDirtyAncestor = true;
						// One marked ancestor is enough to stop the search.
						break;
					}
				}
				
				// If there is no dirty ancestor,
				if (isDirtyAncestor == false) {
					// Loop through the parts that have been marked dirty,
					for (Iterator<ModelNode> itt = nodeList.iterator(); itt.hasNext(); )
					{
						// Get the dirty node.
						ModelNode dNode = itt.next();
						
						// Get the part.
						IPart dPart = dNode.getPart();					
						
						// Loop through the parts parents,
						for (IPart dPt = dPart.getParent(); dPt != null; dPt = dPt.getParent()) {
							// Get the ancestors model node.
							ModelNode ancestorNode = treeNodes.get(dPt.getPartID());
							
							// If the ancestor is the newly marked node,
							if (ancestorNode == newNode) {
								// Remove the descendant node, which the new mark covers.
								itt.remove(); 
							}
						}
					}
					
					// Mark this node as changed.
					nodeList.add(newNode);	
				}
			}
		}
	}
}
