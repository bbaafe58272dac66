package com.soltano.renderer.toolkit.generic;

import com.soltano.dom.uiml.UIMLDocument;
import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.ToolkitImageData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IPartListener;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;
import com.soltano.renderer.toolkit.impl.DesignViewPropertyDescriptor;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Tracks the parts of one or more part trees and pushes each batch of changes to every registered
 * toolkit interface when a transaction ends.
 */
public class GenericToolkitControllerImpl implements IToolkitController
{
	/**
	 * Tells a part which build pass it is in: NORMAL is the first pass over changed parts,
	 * POSTCHILD recreates parts that asked to be rebuilt after their children.
	 */
	public static enum BuildType
	{
		NORMAL,
		POSTCHILD,
		NONE
	}
	
	private GenericToolkitImpl creatingToolkit = null;
	private Map<ToolkitDescriptor, InterfaceID> descriptorInterfaceMap = 
		new HashMap<ToolkitDescriptor, InterfaceID>();
	private Map<String, GenericPartImpl> partMap = new HashMap<String, GenericPartImpl>(1000);
	
	/**
	 * Orders parts so that an ancestor sorts before its descendants and siblings sort by child
	 * index. Both parts must share one root, or compare throws IllegalArgumentException.
	 */
	private static Comparator<IPart> partTreeOrderComparator = new Comparator<IPart>() {
        /**
        * This is a naive comparison based on tree order: assume that there is only one tree containing
        * both nodes and that <b>p < c</b> if <b>p</b> is an ancestor of <b>c</b>.  Also, avoid recursive
        * traversal of the tree, which can cause stack overflow on complex trees.
        */
		public int compare (IPart obj1, IPart obj2)
		{
			if (obj1 == obj2)
				return 0;
			if (obj1.getParent() != null && obj1.getParent() != null && obj1.getParent() == obj2.getParent())
			{
				// If each has a parent and it is identical, just compare index
				List<?> sibs = obj1.getParent().getChildren();
				return sibs.indexOf(obj1) - sibs.indexOf(obj2);
			}
			// Each map stores ancestor -> child-on-path, so when the two chains meet, the children
			// just below the common ancestor can be compared as siblings.
			Map<IPart, IPart> obj1Parents = new HashMap<IPart, IPart>(20);
			Map<IPart, IPart> obj2Parents = new HashMap<IPart, IPart>(20);
			IPart obj1Ancestor = obj1;
			IPart obj2Ancestor = obj2;
			// Walks both chains upward one level per pass and stops as soon as either part turns
			// out to be an ancestor of the other, or the chains meet.
			do
			{
				if (obj1Ancestor != null && obj1Ancestor.getParent() != null)
					obj1Parents.put(obj1Ancestor.getParent(), obj1Ancestor);
				if (obj2Ancestor != null && obj2Ancestor.getParent() != null)
					obj2Parents.put(obj2Ancestor.getParent(), obj2Ancestor);
				// obj2 appears as a key of obj1's chain, so obj2 is an ancestor of obj1 and sorts
				// first.
				if (obj1Parents.containsKey(obj2))
					return 1;
				if (obj2Parents.containsKey(obj1))
					return -1;
				if (obj2Ancestor != null && obj2Ancestor.getParent() != null)
					{
					// Check to see if our chains have intersected: our relationship is then equal to our child on the chain
					IPart p = obj1Parents.get(obj2Ancestor.getParent());
					// Both chains reach obj2Ancestor's parent. The result is the comparison of the two
					// children under that shared parent, which are siblings, so the recursive call
					// ends at the index test.
					if (p != null)
						return compare(p, obj2Ancestor);
				}
				if (obj1Ancestor != null && obj1Ancestor.getParent() != null)
				{
					IPart p = obj2Parents.get(obj1Ancestor.getParent());
					if (p != null)
						return compare(obj1Ancestor, p);
				}
				if (obj1Ancestor != null)
					obj1Ancestor = obj1Ancestor.getParent();
				if (obj2Ancestor != null)
					obj2Ancestor = obj2Ancestor.getParent();
			} while (obj1Ancestor != null || obj2Ancestor != null);
			// The chains ran out without meeting, so the parts have different roots.
			throw new IllegalArgumentException("Parts must be in the same tree");
		}
	};
	/**
	 * Changed parts are kept per tree root. Each set is tree-ordered, so a parent is built before
	 * its children.
	 */
	private Map<IPart, SortedSet<IPart>> changedLists = new HashMap<IPart, SortedSet<IPart>>(20);
	private IPartListener partListener = new IPartListener() {
		public void childrenChanged (IPart childChanged)
		{
		}
		public void propertyChanged (IPart propertyChanged, String propertyName,
				Object oldValue, Object newValue)
		{
			// The "dirty" property is ignored so that marking a part dirty does not queue it a
			// second time.
			if (!propertyName.equals("dirty"))
				addToChangedList(propertyChanged);
		}
	};
	/**
	 * Queues a part under its root. The TreeSet drops a part that is already queued, because the
	 * comparator returns 0 for the same object.
	 */
	private void addToChangedList (IPart newChangedPart)
	{
		IPart root = rootOf(newChangedPart);
		SortedSet<IPart> partSet = changedLists.get(root);
		if (partSet == null)
		{
			partSet = new TreeSet<IPart>(partTreeOrderComparator);
			changedLists.put(root, partSet);
		}
		partSet.add(newChangedPart);
	}
	/** The top-level part above the part, whose queue holds it. */
	private static IPart rootOf (IPart part)
	{
		IPart root = part;
		while (root.getParent() != null)
			root = root.getParent();
		return root;
	}
	private ToolkitDescriptor currentToolkitDescriptor = null;
	private boolean transacting = false;
	private URI baseURI = null;
	
	public GenericToolkitControllerImpl (GenericToolkitImpl creatingToolkit, URI baseURI)
	{
		this.creatingToolkit = creatingToolkit;
		this.baseURI = baseURI;
	}
	
	public void beginTransaction ()
	{
		transacting = true;
	}
	
	public boolean isTransacting ()
	{
		return transacting;
	}
	
	/**
	 * Any open transaction is flushed first so the captured image shows pending changes. The
	 * transaction flag is put back afterwards, and the image comes from the current design view's
	 * interface.
	 */
	public BufferedImage captureImage (String partID) throws RendererException
	{
		boolean tempTransacting = transacting;
		if (transacting)
			endTransaction();
		GenericPartImpl rootPart = findPart(partID);
		if (rootPart == null)
		{
			transacting = tempTransacting;
			return null;
		}

		// Capture the rendered image to BufferedImage
		Request captureImageRequest = RequestFactory.createRequest(getInterfaceID(currentToolkitDescriptor));
		captureImageRequest.appendCommand(RequestFactory.createGetImageUncompressedCommand(rootPart.getPartID()));
		try
		{
			Response newImage = ToolkitInterface.getInstance().dispatchRequest(captureImageRequest);
			// Only the first sub-image is used, which is the requested root part.
			ToolkitImageData.SubImageData rootImage = newImage.getImage().getSubImages().get(0);
			return rootImage.getImageRasterData();
		}
		catch (Exception e)
		{
			throw new RendererException("Could not capture the image for " + partID, e);
		}
		finally
		{
			transacting = tempTransacting;
		}
	}
	
	public IPart createPart (String partID, String parentPartID, 
			String part)
	throws RendererException
	{
		return createPartAt(partID, parentPartID, -1, part);
	}
	/**
	 * An index of -1 is what createPart passes for the default position. A parentPartID that is
	 * null or unknown gives a part with no parent.
	 */
	public IPart createPartAt (String partID, String parentPartID, 
			int index, String part)
	throws RendererException
	{
		GenericPartImpl parentPart = (parentPartID == null) ? null : partMap.get(parentPartID);
			
		GenericPartImpl thisPart = new GenericPartImpl(this, parentPart, partID, part, index);
		partMap.put(partID, thisPart);
		thisPart.addIPartListener(partListener);
		
		// Add this part's creation onto the list of changes
		addToChangedList(thisPart);
		
		return thisPart;
	}
	
	/**
	 * Only root parts are destroyed here. The interface is destroyed only for the current design
	 * view, and a failure there is ignored so teardown still finishes.
	 */
	public boolean destroyController ()
	{
		// Dispose of all open parts
		for (GenericPartImpl part : partMap.values())
			if (part.getParent() == null)
				part.destroy();
		
		// If there's a foreground renderer, release it
		if (currentToolkitDescriptor != null)
		{
			InterfaceID iid = descriptorInterfaceMap.get(currentToolkitDescriptor);
			if (iid != null)
			{
				Request destroyInterfaceRequest = RequestFactory.createRequest(iid);
				destroyInterfaceRequest.appendCommand(RequestFactory.createDestroyInterfaceCommand(iid));
				try
				{
					ToolkitInterface.getInstance().dispatchRequest(destroyInterfaceRequest);
				}
				catch (RendererException e)
				{
				}
			}
		}
		
		// Clear the controller data
		partMap.clear();
		transacting = false;
		currentToolkitDescriptor = null;
		descriptorInterfaceMap.clear();
		changedLists.clear();
		
		return true;
	}
	
	/**
	 * Pass one builds every queued part in tree order on every registered toolkit. Pass two
	 * rebuilds the parts that asked to be recreated after their children. A failure on one toolkit
	 * is logged and the loop moves on.
	 */
	public void endTransaction ()
	{
		// Nothing to do outside a transaction
		if (!transacting)
			return;
		// Build all the changed parts on all the 
		// interfaces that we're juggling
		List<GenericPartImpl> deferedRecreations = new ArrayList<GenericPartImpl>();
		Iterator<SortedSet<IPart>> changedSets = changedLists.values().iterator();
		while (changedSets.hasNext()) 
		{
			SortedSet<IPart> changedSet = changedSets.next();
			Iterator<IPart> changedParts = changedSet.iterator();
			while (changedParts.hasNext())
			{
				GenericPartImpl part = (GenericPartImpl)changedParts.next();
				Iterator<ToolkitDescriptor> tdirItr = descriptorInterfaceMap.keySet().iterator();
				while (tdirItr.hasNext())
				{
					ToolkitDescriptor tkDesc = tdirItr.next();
					try 
					{
						rebuild (tkDesc, part, BuildType.NORMAL, deferedRecreations, false);
					}
					catch (RendererException e)
					{
						System.err.println("Error ending transaction on " + tkDesc.getToolkitName() + ": " + e);
						e.printStackTrace();
					}
				}
			}
		}
		// Now do the deferred recreations of part renderers
		ListIterator<GenericPartImpl> deferedRecreationsItr = deferedRecreations.listIterator();
		while (deferedRecreationsItr.hasNext())
		{
			GenericPartImpl part = deferedRecreationsItr.next();
			Iterator<ToolkitDescriptor> tdirItr = descriptorInterfaceMap.keySet().iterator();
			while (tdirItr.hasNext())
			{
				ToolkitDescriptor tkDesc = tdirItr.next();
				try
				{
					rebuild (tkDesc, part, BuildType.POSTCHILD, deferedRecreations, false);
				}
				catch (RendererException e)
				{
					System.err.println("Error ending transaction on " + tkDesc.getToolkitName() + ": " + e);
					e.printStackTrace();
				}
			}
		}
		
		// Clear our parts that we've already refreshed
		changedLists.clear();

		transacting = false;
	}
	
	/**
	 * Builds one part for one toolkit. Status bit 4 forces the whole subtree to be rebuilt, and
	 * bit 2 defers the part to the POSTCHILD pass. A build error is logged, and the status bits
	 * are still checked afterwards.
	 */
	private void rebuild (ToolkitDescriptor tkDesc, GenericPartImpl part, BuildType buildType, 
			List<GenericPartImpl> deferedRecreations, boolean recreateAllBelow)
	throws RendererException
	{
		GenericPartImpl.BuildStatus bStatus = new GenericPartImpl.BuildStatus();
		try
		{
			part.build(tkDesc, buildType, bStatus);
		}
		catch (RendererException e)
		{
			System.err.println("Error ending transaction on " + tkDesc.getToolkitName() + ": " + e);
			e.printStackTrace();
		}
		// Status bit 4: every part below must be rebuilt as well
		if (recreateAllBelow || (bStatus.status & GenericPartImpl.BuildStatus.TREEREBUILD) > 0)
		{
			Iterator<? extends IPart> descItr = part.getChildren().iterator();
			while (descItr.hasNext())
				rebuild (tkDesc, (GenericPartImpl)descItr.next(), buildType, deferedRecreations, true);
		}
		if (buildType == BuildType.NORMAL) 
			// Only check status of normal build, not post-child recreation;
			// status bit 2: this part must be recreated after its children
			if ((bStatus.status & GenericPartImpl.BuildStatus.HAVEPOSTCHILD) > 0)
				if (!deferedRecreations.contains(part))
					deferedRecreations.add(part);
	}
	
	public GenericPartImpl findPart (String partID)
	{
		return partMap.get(partID);
	}
	
	public ToolkitDescriptor getCurrentToolkitDescriptor ()
	{
		return currentToolkitDescriptor;
	}
	
	public InterfaceID getInterfaceID (ToolkitDescriptor desc)
	{
		return descriptorInterfaceMap.get(desc);
	}
	
	/**
	 * The first entry is always the design-view selector, which lists every known toolkit. The
	 * live toolkit's properties follow it only when a current interface answers OK.
	 */
	public ToolkitPropertyDescriptor[] getPropertyDescriptors ()
	{
		List<ToolkitPropertyDescriptor> toolkitDescriptors = new LinkedList<ToolkitPropertyDescriptor>();
		// Based upon the known renderers from the creating toolkit, come up
		// with a custom design view selector
		final DesignViewPropertyDescriptor designViewDesc = new DesignViewPropertyDescriptor();
		Iterator<ToolkitDescriptor> tkditr = creatingToolkit.getAllToolkitDescriptors().listIterator();
		while (tkditr.hasNext())
		{
			ToolkitDescriptor tkDesc = tkditr.next();
			designViewDesc.addDesignView(tkDesc.getToolkitName(), tkDesc);
		}
		toolkitDescriptors.add(designViewDesc);
		// Get the active properties from the interface
		if (this.currentToolkitDescriptor != null)
		{
			InterfaceID iid = descriptorInterfaceMap.get(currentToolkitDescriptor);
			if (iid != null)
			{
				Request getAllPropertiesRequest = RequestFactory.createRequest(iid);
				getAllPropertiesRequest.appendCommand(RequestFactory.createGetAllToolkitPropertiesCommand(iid));
				try
				{
					Response rsp = ToolkitInterface.getInstance().dispatchRequest(getAllPropertiesRequest);
					if (rsp.isOk())
					{
						Response.CommandResponse cmdRsp = rsp.getCommandResponseList().get(0);
						toolkitDescriptors.addAll((List<ToolkitPropertyDescriptor>)cmdRsp.getResponseObject());
					}
				}
				catch (RendererException e)
				{
				}
			}
		}
		return toolkitDescriptors.toArray(new ToolkitPropertyDescriptor[0]);
	}
	
	public IToolkit getToolkit ()
	{
		return creatingToolkit;
	}

	/**
	 * The design view is answered locally. Any other property goes to the current interface, and
	 * null comes back when there is no interface, the reply is not OK, or dispatch fails.
	 */
	public String getToolkitProperty (String propertyName)
	{
		if (propertyName.equals(DesignViewPropertyDescriptor.DESIGN_VIEW))
			return (currentToolkitDescriptor != null) ? currentToolkitDescriptor.getToolkitName() : null;
		else if (currentToolkitDescriptor != null)
		{
			InterfaceID iid = descriptorInterfaceMap.get(currentToolkitDescriptor);
			if (iid != null)
			{
				Request getPropertyRequest = RequestFactory.createRequest(iid);
				getPropertyRequest.appendCommand(RequestFactory.createGetToolkitPropertyCommand(iid, propertyName));
				try
				{
					Response rsp = ToolkitInterface.getInstance().dispatchRequest(getPropertyRequest);
					if (!rsp.isOk())
						return null;
					Response.CommandResponse cmdRsp = rsp.getCommandResponseList().get(0);
					PropertyData pd = (PropertyData)cmdRsp.getResponseObject();
					return pd.getData().toString();
				}
				catch (RendererException e)
				{
				}
			}
		}
		return null;
	}
	
	public void registerInterfaceID (ToolkitDescriptor descriptor, InterfaceID interfaceID)
	{
		descriptorInterfaceMap.put(descriptor, interfaceID);
	}
	
	/**
	 * The part is taken out of the change queues before it is destroyed, so endTransaction never
	 * builds a released part. Descendants are taken out of the queues as well.
	 */
	public boolean releasePart (String partID) throws RendererException
	{
		if (!partMap.containsKey(partID))
			return false;
		
		GenericPartImpl thisPart = partMap.get(partID);
		removePartsFromChangedList(thisPart);
		thisPart.removeIPartListener(partListener);
		thisPart.destroy();
		if (thisPart.getParent() != null)
			thisPart.getParent().removeChild(thisPart);
		partMap.remove(partID);
		// Its descendants leave the part map with it
		LinkedList<IPart> released = new LinkedList<IPart>(thisPart.getChildren());
		while (!released.isEmpty())
		{
			IPart descendant = released.removeFirst();
			partMap.remove(descendant.getPartID());
			released.addAll(descendant.getChildren());
		}
		return true;
	}
	void removePartsFromChangedList (IPart p)
	{
		// Remove all references to this part from the list of parts 
		// we need to build because they've changed; only the set of its own root can hold it
		SortedSet<IPart> partSet = changedLists.get(rootOf(p));
		if (partSet != null)
			partSet.remove(p);
		Iterator<? extends IPart> childItr = p.getChildren().iterator();
		while (childItr.hasNext())
			removePartsFromChangedList(childItr.next());
	}
	
	/**
	 * Renaming onto an ID already in use throws. Renaming an unknown part returns false. The part
	 * object stays the same and only its key changes.
	 */
	public boolean renamePart (String fromPartID, String toPartID)
	throws RendererException
	{
		if (partMap.containsKey(toPartID))
			throw new RendererException("New part name already in use");
		if (!partMap.containsKey(fromPartID))
			return false;
		GenericPartImpl thisPart = partMap.get(fromPartID);
		partMap.remove(fromPartID);
		partMap.put(toPartID, thisPart);
		thisPart.setPartID(toPartID);
		return true;
	}
	
	public boolean reparentPart (String partID, String newParentPartID)
	throws RendererException
	{
		return reparentPartAt(partID, newParentPartID, -1);
	}
	
	/**
	 * The part's rendering is destroyed before the move and built again, with its descendants, when
	 * the transaction ends. A null new parent detaches the part and makes it a root. A partID that
	 * is not found causes a NullPointerException.
	 */
	public boolean reparentPartAt (String partID, String newParentPartID, 
			int index)
	throws RendererException
	{
		GenericPartImpl thisPart = partMap.get(partID);
		removePartsFromChangedList(thisPart);
		thisPart.destroy();
		if (newParentPartID != null)
		{
			GenericPartImpl newParentPart = partMap.get(newParentPartID);
			thisPart.moveTo(newParentPart, index);
		}
		else if (thisPart.getParent() != null)
			thisPart.getParent().removeChild(thisPart);
		addTreeToChangedList(thisPart);
		return true;
	}
	
	/** Queues the part and its descendants, whose rendering is gone, to be built again. */
	void addTreeToChangedList (IPart p)
	{
		addToChangedList(p);
		Iterator<? extends IPart> childItr = p.getChildren().iterator();
		while (childItr.hasNext())
			addTreeToChangedList(childItr.next());
	}
	
	/**
	 * Setting the design view switches the current toolkit and marks every part dirty so that the
	 * next transaction re-renders them. Setting the same view again is a no-op and returns true.
	 * An unknown name returns false.
	 */
	public boolean setToolkitProperty (String propertyName, String propertyValue)
	{
		if (propertyName.equals(DesignViewPropertyDescriptor.DESIGN_VIEW))
		{
			Iterator<ToolkitDescriptor> tkDescItr = creatingToolkit.getAllToolkitDescriptors().listIterator();
			while (tkDescItr.hasNext())
			{
				ToolkitDescriptor tkDesc = tkDescItr.next();
				if (tkDesc.getToolkitName().equals(propertyValue))
				{
					if (currentToolkitDescriptor == null || 
							!currentToolkitDescriptor.equals(tkDesc))
					{
						currentToolkitDescriptor = tkDesc;
						// Re-initialize all the parts with the new renderer
						Iterator<GenericPartImpl> parts = partMap.values().iterator();
						while (parts.hasNext())
						{
							GenericPartImpl part = parts.next();
							// Indicate that a change is required, since we're just interested in
							// propagating the new renderer
							part.setDirty();
						}
						return true;
					}
					else
						return true;
				}
			}
			// If we got to this level, we didn't match any of the tool kit names
			return false;
		}
		else if (currentToolkitDescriptor != null) // make sure we have a current design view
		{
			InterfaceID iid = descriptorInterfaceMap.get(currentToolkitDescriptor);
			if (iid != null)
			{
				Request setPropertyRequest = RequestFactory.createRequest(iid);
				setPropertyRequest.appendCommand(RequestFactory.createSetToolkitPropertyCommand(iid, propertyName, RequestFactory.createPropertyData(propertyValue)));
				try 
				{
					Response rsp = ToolkitInterface.getInstance().dispatchRequest(setPropertyRequest);
					return rsp.isOk();
				}
				catch (RendererException e)
				{
					return false;
				}
			}
		}
		return false;
	}
	
	void transform (UIMLDocument uimlDoc, ToolkitDescriptor currentToolkitDescriptor) throws Exception
	{
		creatingToolkit.transform(uimlDoc, creatingToolkit.getPlatformString(currentToolkitDescriptor));
	}
	
	
	public URI getBaseURI ()
	{
		return this.baseURI;
	}
}
