package com.soltano.renderer.toolkit;

import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;

import java.util.List;

/**
 * This class represents a widget. From a high level, an Widget is a representation of UI object in the platform
 * specific set of widgets available. Thus, an IPart maintains a reference to its parent IPart (in the UI definition of the 
 * IPart) and a list of all its children (in the UI defintion). A full-ready set of accessor methods are provided to get/set 
 * parent/child references as well as retrieving and setting property values for the object. Thus, this is the transaction
 * point that controls the manipulation of a represented Widget in the toolkit.
 */
public interface IPart {

	/**
	 * Appends (adds to last child) the given part to this IPart. This method returns true if successful.
	 * @param part - Part to appended.
	 * @return True if successful and False otherwise.
	 */
	public boolean appendChild(IPart part) throws RendererException ;

	/**
	 * Returns a sequential list of IPart objects that represents all the children of 
	 * this IPart object. Null can be returned if the part does not have children.
	 * An unmodifiable List is returned from this method.
	 * @return List representing the children of this part.
	 */
	public List<? extends IPart> getChildren() ;

	/**
	 * Retrieves the value of the given property name.
	 * @param property - Name of the property to retrieve
	 * @return value of the specified property in a PropertyData
	 * @throws RendererException thrown if property name is null or if the properties are uninitialized.
	 */
	public PropertyData getProperty(String property) throws RendererException ;
	
	/**
	 * Returns the default value of the given property name. If the given property is not
	 * valid, then null is returned. Otherwise, the value of the property name should be
	 * returned.
	 * @param property - The name of the property to return the default value.
	 * @return The value of the property in PropertyData.
	 */
	public PropertyData getDefaultPropertyValue(String property);
	
	/**
	 * Reset the value of the given property to its default value (if applicable).
	 * @param property - The property name to reset the value of.
	 * @return true if successful and false otherwise
	 */
	public boolean resetProperty(String property) throws RendererException;
	
	/**
	 * Sets the value of the given property name to the provided value.
	 * @param property - Name of the property to set
	 * @param value - New value of the property to set.
	 * @return True if successful and false otherwise.
	 * @throws RendererException thrown if property name is null or if the properties are uninitialized.
	 */
	public boolean setProperty(String property, PropertyData value) throws RendererException ;

	/**
	 * Returns the reference to the Widget Controller that was used to create this IPart.
	 * @return The Widget Controller corresponding to this IPart 
	 */
	public IToolkitController getController() ;

	/**
	 * Returns the parent of this IPart object.
	 * @return The parent of this IPart
	 */
	public IPart getParent();

	/**
	 * Returns the 'key' name of this IPart for definition in UIML documents. 
	 * @return The part ID of this IPart
	 */
	public String getPartID();

	/**
	 * Inserts the given part to this IPart at the specified index. This is the same as the appendChild
	 * method except it allows for positional assignment to this parent.
	 * @param part - The part to recieve new parentage from this Part.
	 * @param index - The 0-based index of where to place the child (0, 1, 2, 3, ...).
	 * @return True if successful and false otherwise
	 */
	public boolean insertChild(IPart part, int index) throws RendererException;

	/**
	 * Moves this part to a new location in the part hierarchy.
	 * @param newParent IPart to insert this part in to.
	 * @param index Index to insert this part into the newParent
	 * @return True if successful and false otherwise
	 * @throws RendererException if the given IPart is a null reference.
	 */
	public boolean moveTo(IPart newParent, int index) throws RendererException ;

	/**
	 * Removes the given part from the child collection of this IPart.
	 * @param part - The IPart to remove from this IPart.
	 * @return True if successful and false otherwise
	 */
	public boolean removeChild(IPart part) throws RendererException;

	/**
	 * Reorders the index of the given child IPart to the specified index position.
	 * Note: The given index of the child is absolute. 
	 * @param child IPart to reorder location.
	 * @param index New index to place child.
	 * @return True if the child was found and moved and false otherwise.
	 */
	public boolean reorderChild(IPart child, int index) throws RendererException ;

	/**
	 * Renames the given Part. Parents and children should be informed of the part ID change.
	 * @param partID New partID for this part. 
	 */
	public boolean setPartID(String partID);
	
	/**
	 * Retrieves the property names that can be retrieved and set via the get/setProperty 
	 * mechanism defined in this interface, along with their permissible values, if given.
	 * @return a list containing, for each property that can be inferred from the toolkit, a
	 * PropertyData object containing the permissible values.  Each property value is given
	 * upper case to be compared with a possible attribute value in a case-insensitive manner,
	 * if the type of the property is String.  Return null if there are no implied properties.
	 */
	public PropertyData getValidPropertyValues(String propertyName);
	
	/**
	 * Returns the metadata describing this part. The Metadata contract defines what it contains.
	 */
	public Metadata.PartMetadata getPartMetadata();
	
	/**
	 * Registers a listener for property and child changes on this part.
	 */
	public void addIPartListener(IPartListener listener);
	
	/**
	 * Unregisters a listener previously added with addIPartListener.
	 */
	public void removeIPartListener(IPartListener listener);
}
