package com.soltano.renderer.toolkit;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Listener pattern for providing support for PartListenerSupport functionality.
 */
public class PartListenerSupport {
	/**
	 * List of IPartListeners.
	 */
	protected List<IPartListener> listeners = new Vector<IPartListener>(10);
	
	/**
	 * Owner of this IPartListenerSupport
	 */
	protected IPart source = null;
	
	/**
	 * Constructor for PartListenerSupport.
	 * @param part - Owner of this IPartListenerSupport
	 */
	public PartListenerSupport(IPart part) {
		this.source = part;
	}
	
	/**
	 * Add a new IPartListener to this part. If the listener is already a registered listener,
	 * this method will have no effect.
	 * @param listener - New IPartListener to add to this list.
	 */
	public void addIPartListener(IPartListener listener) {
		// The contains check keeps each listener registered once, so each event reaches it at most
		// once. Equality uses the listener's equals method.
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}
	
	/**
	 * Fires a childrenChanged event on each IPartListener that is registered to the owner of 
	 * this PartListenerSupport.
	 */
	public void fireChildrenChanged() {
		// Listeners are iterated over a copy, so a listener may add or remove listeners during the
		// callback; the change applies from the next event.
		Iterator listener = new Vector<IPartListener>(this.listeners).iterator();
		while (listener.hasNext()) {
			((IPartListener)listener.next()).childrenChanged(this.source);
		}
	}
	
	/**
	 * Fires a propertyChanged event on each IPartListener that is registered to the owner of
	 * this PartListenerSupport.
	 * @param propertyName
	 * @param oldVal
	 * @param newVal
	 */
	public void firePropertyChanged(String propertyName, Object oldVal, Object newVal) {
		Iterator partListener = new Vector<IPartListener>(this.listeners).iterator();
		while (partListener.hasNext()) {
			((IPartListener)partListener.next()).propertyChanged(this.source, propertyName, oldVal, newVal);
		}
	}
	
	/**
	 * Removes the given listener from the list of available IPartListeners.
	 * @param listener - The IPartListener to remove
	 */
	public void removeIPartListener(IPartListener listener) {
		// Removing a listener that is not registered has no effect.
		this.listeners.remove(listener);
	}
}
