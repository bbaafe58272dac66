package com.soltano.renderer.toolkit;

import com.soltano.renderer.ex.RendererException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An Abstract class implementation of IPart. This class provides common code amongst all
 * IPart implementations.
 */
public abstract class AbstractPart implements IPart {
	/**
	 * The IToolkitController that created this IPart.
	 */
	protected IToolkitController controller = null;
	
	/**
	 * The parent IPart of this object.
	 */
	protected IPart parent = null;
	
	/**
	 * The partID of this object.
	 */
	protected String partID = "";
	
	/**
	 * The children of this IPart.
	 */
	protected List<IPart> children = new ArrayList<IPart>(100);
	
	/**
	 * The IPartListener support for this class.
	 */
	protected PartListenerSupport pls = null;
	
	/**
	 * Constructor that sets the IToolkitController of this IPart and an optional parent. If the parent
	 * given is not null, then this class becomes a child of the given parent.
	 * @param controller - IToolkitController
	 * @param parent - IPart to be this parent of this object.
	 * @throws RendererException
	 */
	protected AbstractPart(IToolkitController controller, IPart parent, String partID, int childIndex) throws RendererException {
		// The fields are set before the part is handed to its parent, so the parent and any
		// childrenChanged listeners see a fully assigned part.
		this.controller = controller;
		this.parent = parent;
		this.partID = partID;
		this.pls = new PartListenerSupport(this);
		// A null parent creates a root part. An index that is negative or out of range appends the
		// part instead.
		if (this.parent != null)
			this.parent.insertChild(this, childIndex);
	}
	
	protected AbstractPart(IToolkitController controller, IPart parent, String partID) throws RendererException {
		this(controller, parent, partID, -1);
	}
	
	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#addIPartListener(com.soltano.renderer.toolkit.IPartListener)
	 */
	public void addIPartListener(IPartListener listener) {
		this.pls.addIPartListener(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#removeIPartListener(com.soltano.renderer.toolkit.IPartListener)
	 */
	public void removeIPartListener(IPartListener listener) {
		this.pls.removeIPartListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#appendChild(com.soltano.renderer.toolkit.IPart)
	 */
	public boolean appendChild(IPart part) {
		if (part != null) {
			// The same part can be added twice, since duplicates are not checked. The child's parent
			// becomes this part.
			this.children.add(part);
			((AbstractPart)part).parent = this;
			this.pls.fireChildrenChanged();
		} else {
			throw new IllegalArgumentException("Cannot append a null child");
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#getChildren()
	 */
	public List<IPart> getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#getController()
	 */
	public IToolkitController getController() {
		return this.controller;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#getParent()
	 */
	public IPart getParent() {
		return this.parent;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#getPartID()
	 */
	public String getPartID() {
		return this.partID;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#insertChild(com.soltano.renderer.toolkit.IPart, int)
	 */
	public boolean insertChild(IPart child, int index) {
		// An index equal to the current size falls to append, which gives the same position. Any
		// negative index also appends.
		if (index >= 0 && index < this.children.size()) {
			this.children.add(index, child);
			((AbstractPart)child).parent = this;
			this.pls.fireChildrenChanged();
		} else {
			this.appendChild(child);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#moveTo(com.soltano.renderer.toolkit.IPart, int)
	 */
	public boolean moveTo(IPart newParent, int childIndex) throws RendererException {
		// A root part has no parent to leave.
		if (this.parent != null)
			this.parent.removeChild(this);
		newParent.insertChild(this, childIndex);
		// insertChild sets the parent as well. removeChild has already nulled it, so if
		// insertChild throws, the part is left detached.
		this.parent = newParent;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#removeChild(com.soltano.renderer.toolkit.IPart)
	 */
	public boolean removeChild(IPart child) {
		if (this.children.contains(child)) {
			((AbstractPart)child).parent = null;
			this.children.remove(child);
			this.pls.fireChildrenChanged();
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#reorderChild(com.soltano.renderer.toolkit.IPart, int)
	 */
	public boolean reorderChild(IPart child, int index) {
		if (this.children.contains(child)) {
			// The removal does not fire an event, so listeners get a single childrenChanged from
			// the reinsert. The index applies to the list after removal.
			this.children.remove(child);
			return this.insertChild(child, index);
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#setPartID(java.lang.String)
	 */
	public boolean setPartID(String partID) {
		String oldID = this.partID;
		// The field is changed before listeners are notified, so they see the new ID through
		// getPartID during the callback.
		if (partID != null)
			this.partID = partID;
		else
			throw new IllegalArgumentException("Part ID cannot be null");
		
		this.pls.firePropertyChanged(IPartListener.PROPERTY_ID, oldID, partID);
		return true;
	}
}
