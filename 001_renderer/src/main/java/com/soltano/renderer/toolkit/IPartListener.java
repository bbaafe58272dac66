package com.soltano.renderer.toolkit;

/**
 * Listener pattern for IPart implementations.
 */
public interface IPartListener {

	/** Constant String value to represent changes of the ID property for listeners 
	 * that only listen to property changes
	 */
	public static final String PROPERTY_ID = "__IPart_ID__";
	
	/**
	 * Notification when a property of the given IPart is changed in the UI model
	 * @param part The IPart in which the property was changed.
	 * @param propertyString The property string that was changed.
	 * @param previousValue The previous value of the property. Null if always null before change
	 * @param currentValue The current value of the property. Null if value has been removed/nulled.
	 */
	public void propertyChanged(IPart part, String propertyString, Object previousValue, Object currentValue) ;

	/**
	 * Notification when a child of the given IPart has been changed in the UI model
	 * @param parent The parent IPart in which the child was added or removed
	 */
	public void childrenChanged(IPart parent) ;
}
