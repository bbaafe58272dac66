package com.soltano.renderer.toolkit;

import com.soltano.renderer.ex.RendererException;

import java.awt.image.BufferedImage;
import java.net.URI;

/**
 * General IToolkitController interface that maintains the IPart hierarchy, provides
 * the transaction point for the object, and implements basic functionality that is required
 * for all platforms. A single controller represents an open reference to a single
 * UIML file given.
 */
public interface IToolkitController {

    /**
     * Marks the beginning of a transaction on this controller. Here, control is given over
     * the building of the new UI object, so typically thread safe access is sought in the
     * implementation of this method 
     */
    public void beginTransaction() ;

    /**
     * Marks the end of a transaction of the controller. Here, control is given up over the
     * the building of the new UI object.
     */
    public void endTransaction() ;
    
    /**
     * Retrieves the reference to the toolkit that created this controller.
     * @return The toolkit that created this controller
     */
    public IToolkit getToolkit();

    /**
     * Creates an IPart of the given class with the given part ID under the given parent.
     * @param className The fully-qualified class name of the new IPart object.
     * @param partID The part id of the created object
     * @param parentID The parent id of the new object
     * @return The created IPart object
     */
    public IPart createPart(String partID, String parentID, String className) throws RendererException;

    /**
     * Factory class for IPart generation. Given a parent ID, an IPart is created with the 
     * given partID and toolkitClass name (fully-qualified Class name).
     * @param className The fully-qualified class name of the new IPart object.
     * @param partID The part id of the created object
     * @param parentID The parent id of the new object
     * @param index The position index of the object in the parent child collection
     * @return The created IPart object
     */
    public IPart createPartAt(String partID, String parentID, int index, String className) throws RendererException;

    /**
     * Reparents the given IPart to the given parent by the parent ID.
     * @param partID The IPart to move to new location
     * @param newParentID The parent that will receive the IPart as its new child (appended)
     * @return True if successful or false otherwise
     */
    public boolean reparentPart(String partID, String newParentID) throws RendererException;

    /**
     * Reparents the given IPart to the given parent by the parent ID at the given child index.
     * @param partID The IPart to move to new location
     * @param newParentID The parent that will receive the IPart as its new child
     * @param index The child index to place this object in the new parent
     * @return True if successful or false otherwise
     */
    public boolean reparentPartAt(String partID, String newParentID, int index) throws RendererException;

    /**
     * Renames a given IPart part ID with the new part ID and updates parents appropriately.
     * @param partID The old IPart ID value
     * @param newPartID The new IPart is value
     * @return True if renamed and false otherwise(e.g., new partID already in use).
     */
    public boolean renamePart(String partID, String newPartID) throws RendererException;
    
    /**
     * Removes this part from the controller. Note: IPart pointer will no longer be valid upon
     * this return.
     * @param partID The ID of the part to release
     * @return True if successful and false otherwise
     */
    public boolean releasePart(String partID) throws RendererException;

    /**
     * Shutdown method that indicates to the controller that the object is no longer being used.
     * @return True if successful and false otherwise
     */
    public boolean destroyController() throws RendererException ;
    
    /**
     * Returns a set of IToolkitProperty that describe the properties avaiable to the
     * set/getToolkitProperty methods. Null is returned if there are no available properties.
     * @return A list of available IToolkit properties
     */
    public ToolkitPropertyDescriptor[] getPropertyDescriptors();
    
    /**
     * Sets the given property identifier with the supplied value. The valid values for the property
     * can be determined from the getPropertyDescriptors call. This method returns true if the given
     * property is valid and the supplied property value accepted.
     * @param property The id of the property to set.
     * @param value The value to set the property with.
     * @return True if accepted and false otherwise.
     */
    public boolean setToolkitProperty(String property, String value) throws RendererException;

    /**
     * Returns the updated value of a IToolkit property that has changed. The valid property ids can
     * be determine from the getPropertyDescriptors() call. A null pointer is returned if the property
     * is no longer valid.
     * @param property The String id of the property to retrieve the value of.
     * @return The value of the property in String form or NULL if the property is uninitialized or unavailible.
     */
    public String getToolkitProperty(String property);

    /**
     * Captures the actual state of the object, provides double buffer access so display/repaint inefficiencies
     * are not required. Note: The created image may or may not be a captured of the IToolkitController's widget,
     * that is up to the IToolkitController.
     * @return The captured image of this widget.
     */
    public BufferedImage captureImage(String partID) throws RendererException;
    
    /**
     * Returns the uri base for all objects that are about to be, or are, rendered. This method, 
     * also provides functionality on where to look for relative URI links of the given external
     * properties.
     * @return The base URI for the current rendering session.
     */
    public URI getBaseURI();
}
