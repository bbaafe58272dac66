package com.soltano.renderer;

import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Request.Command.Type;

import java.net.URI;
import java.util.Iterator;

/**
 * Factory for creating command objects for dispatching to the renderers.
 */
public class RequestFactory {


    /**
     * Creates a new request.
     * @param id the interface identifier
     * @return A new request
     */
    public static Request createRequest(InterfaceID id) {
        return new Request(id); 
    }


    /**
     * Creates a null command.  This command type is a placeholder command.
     * @return A null command
     */
    public static Request.Command createNullCommand() {
        // Carries only its type, with no part or property fields.
        return new Request.Command(Type.NONE); 
    }


    /**
     * Creates a part create command.  This command instructs the renderer
     * to add a new part to the user interface.
     * @param parentPart the parent part to parent this part against
     * @param partClass the part class for construction
     * @param partName the part name for the part to be created
     * @param index index position within the parent to insert
     * @return A part creation command
     */
    public static Request.Command createPartCreateCommand(String parentPart, String partClass, String partName, Integer index) {
        // Parent name, part name, class and index are stored as passed; nothing here checks them,
        // and a null index stays null.
        Request.Command cmd = new Request.Command(Type.CMD_ADD_PART);
        
        cmd.setParentPartName(parentPart);
        cmd.setPartName(partName);
        cmd.setPartClass(partClass);
        cmd.setIndex(index);
        
        return cmd;
    }

    /**
     * Creates a part remove command.  This command instructs the renderer
     * to remove a part from the user interface.
     * @param partName the part name for the part to be removed
     * @return A part removal command
     */
    public static Request.Command createPartRemoveCommand(String partName) {
        Request.Command cmd = new Request.Command(Type.CMD_REMOVE_PART);
        
        cmd.setPartName(partName);
        
        return cmd;
    }


    /**
     * Creates a part move command.  This command instructs the renderer
     * to displace an existing part to a new position in the hierarchy.
     * @param partName the part name of the part to be moved
     * @param newParentName the part name of the part to be the new parent
     * @param index the new index under newParentName that partName should be placed at
     * @return A part move command
     */
    public static Request.Command createPartMoveCommand(String partName, String newParentName, Integer index) {
        Request.Command cmd = new Request.Command(Type.CMD_MOVE_PART);
        
        // For a move, the parent field names the new parent, the same field an add command uses
        // for the parent to insert under.
        cmd.setParentPartName(newParentName);
        cmd.setPartName(partName);
        cmd.setIndex(index);
        
        return cmd;
    }


    /**
     * Creates a change part ID command.
     * @param oldPartName the part name of the part to rename
     * @param newPartName the new name to use for the part
     * @return A part rename command
     */
    public static Request.Command createChangePartIDCommand(String oldPartName, String newPartName) {
        Request.Command cmd = new Request.Command(Type.CMD_CHANGE_PART_ID);
        
        // The part name field holds the current name, and the new name travels in its own field.
        cmd.setPartName(oldPartName);
        cmd.setNewPartName(newPartName);
        
        return cmd;
    }


    /**
     * Creates a set property command.
     * @param partName the part name of the part with the property to set
     * @param propertyName the name of the property to set
     * @param data the property value
     * @return A attribute set command
     */
    public static Request.Command createSetPropertyCommand(String partName, String propertyName, PropertyData data) {
        Request.Command cmd = new Request.Command(Type.CMD_SET_PROPERTY);
        
        cmd.setPartName(partName);
        cmd.setPropertyName(propertyName);
        cmd.setPropertyValue(data);
        
        return cmd;
    }


    /**
     * Creates a set property with default command.  This command sets a property
     * of a part to its default value.
     * @param 	partName the part name of the part with the property to set
     * @param 	propertyName the name of the property to set to default
     * @return 	A property set to default
     */
    public static Request.Command createSetPropertyDefaultCommand(String partName, String propertyName) {
        // Unlike the set command, no property value is attached.
        Request.Command cmd = new Request.Command(Type.CMD_SET_DEFAULT_PROPERTY);
        
        cmd.setPartName(partName);
        cmd.setPropertyName(propertyName);
        return cmd;
    }     
    /**
     * Creates a get property default command.  This command gets the default value
     * of a property of a part.
     * @param 	partName the part name of the part with the property
     * @param 	propertyName the name of the property to get
     * @return 	A property default retrieval command
     */
    public static Request.Command createGetPropertyDefaultCommand(String partName, String propertyName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_PROPERTY_DEFAULT);
        
        cmd.setPartName(partName);
        cmd.setPropertyName(propertyName);
        return cmd;
    }     
    

    /**
     * Helper method for creating a new PropertyData object from a raw type.
     * @param obj the property data to use for construction.
     * @return The newly built property data object for inclusion to commands.
     */
    @SuppressWarnings("unchecked")
    public static PropertyData createPropertyData(Object obj) {
        // Only Strings and UIML constants are converted. Any other type, and null, yields a
        // PropertyData wrapping null, so the caller always gets an object back.
        if (obj instanceof String) {
            // A string is wrapped as it is, with no multi-value structure.
            return new PropertyData(obj);
        } else if (obj instanceof com.soltano.dom.uiml.Constant) {
            com.soltano.dom.uiml.Constant dom_const = (com.soltano.dom.uiml.Constant)obj;
            // The root node carries the model, name and value of the top constant; its nested
            // constants become its children.
            PropertyData.MultiValuePropertyData data = new PropertyData.MultiValuePropertyData(dom_const.getModel(), dom_const.getName(), dom_const.getValue());
            // Returns the same object it was given, now filled in, so the reassignment keeps the
            // reference.
            data = buildMultiValuePropertyData(data, dom_const);
            return new PropertyData(data);
        }
        
        return new PropertyData(null);
    }
    
    
    /**
     * Builds the hierachical data structures for multi-valued property data
     * by recursively converting the nested constants.
     * @param pdata the current multi-valued data set
     * @param dom_const the internal constant to convert
     * @return The updated pdata parameters.
     */
    @SuppressWarnings("unchecked")
    private static PropertyData.MultiValuePropertyData buildMultiValuePropertyData(PropertyData.MultiValuePropertyData pdata, com.soltano.dom.uiml.Constant dom_const) {
        // Depth first: each child is attached to its parent before its own nested constants are
        // converted, and siblings keep the order of getConstants. A constant with no nested
        // constants adds nothing.
        for (Iterator citr = dom_const.getConstants().iterator(); citr.hasNext(); ) {
            com.soltano.dom.uiml.Constant itr_const = (com.soltano.dom.uiml.Constant)citr.next();
            PropertyData.MultiValuePropertyData child = new PropertyData.MultiValuePropertyData(itr_const.getModel(), itr_const.getName(), itr_const.getValue());
            pdata.addChild(child);
            // The return value is not needed here, because the child is already attached to pdata.
            buildMultiValuePropertyData(child, itr_const);
        }
        
        return pdata;
    }


    /**
     * Creates a get image command.  This command retrieves a screenshot of a specified part.
     * @param partName the part name of the part to take a picture of
     * @return A image acquisition command
     */
    public static Request.Command createGetImageCommand(String partName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_IMAGE);
        
        cmd.setPartName(partName);
        
        return cmd;
    }


    /**
     * Creates a get uncompressed image command.  This command retrieves an
     * uncompressed image of a specific part.
     * @param partName the part name of the part to take a picture of
     * @return A image acquisition command
     */
    public static Request.Command createGetImageUncompressedCommand(String partName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_IMAGE_UNCOMPRESSED);
        
        cmd.setPartName(partName);
        
        return cmd;
    }


    /**
     * Creates a get unoptimized image command.  This command retrieves an
     * unoptimized image of a specific part.
     * @param partName the part name of the part to take a picture of
     * @return A image acquisition command
     */
    public static Request.Command createGetImageUnoptimizedCommand(String partName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_IMAGE_UNOPTIMIZED);
        
        cmd.setPartName(partName);
        
        return cmd;
    }


    /**
     * Creates a get metadata command.  This command retrieves metadata for a
     * specified interface hierarchy.
     * @param partName the part name of the root part in the interface hierarchy
     * @return A metadata acquisition command
     */
    public static Request.Command createGetMetadataCommand(String partName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_METADATA);
        
        cmd.setPartName(partName);
        
        return cmd;
    }


    /**
     * Creates a get single part metadata command.  This command retrieves metadata
     * for a specified (singular) part.
     * @param partName the part name of the part to generate metadata for
     * @return A metadata acquisition command
     */
    public static Request.Command createGetSinglePartMetadataCommand(String partName) {
        // This builds the CMD_GET_METADATA_UNOPTIMIZED type; there is no separate single-part
        // type.
        Request.Command cmd = new Request.Command(Type.CMD_GET_METADATA_UNOPTIMIZED);
        
        cmd.setPartName(partName);
        
        return cmd;
    }

    
    /**
     * Creates a get toolkit property command.  This command requests the value of
     * a named toolkit property.
     * @param interfaceID the interface ID of the interface to request the property from
     * @param propertyName the name of the property to poll
     * @return A property retrieval request
     */
    public static Request.Command createGetToolkitPropertyCommand(InterfaceID interfaceID, String propertyName) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_TOOLKIT_PROPERTY);
        
        // Toolkit property commands address an interface ID, not a part name.
        cmd.setInterfaceID(interfaceID);
        cmd.setPropertyName(propertyName);
        
        return cmd;
    }


    /**
     * Creates a get all toolkit properties command.  This command requests all
     * toolkit properties of an interface.
     * @param interfaceID the interface ID to poll all properties for for.
     * @return A properties list request command
     */
    public static Request.Command createGetAllToolkitPropertiesCommand(InterfaceID interfaceID) {
        Request.Command cmd = new Request.Command(Type.CMD_GET_ALL_TOOLKIT_PROPERTIES);
        
        cmd.setInterfaceID(interfaceID);
        
        return cmd;
    }


    /**
     * Creates a set toolkit property command.  This command assigns a value to a
     * named toolkit property.  See the get property analog for these commands.
     * @param interfaceID the interface ID of the interface to request the property from
     * @param propertyName the name of the property to assign
     * @param value the property-specific assignment value
     * @return A property set request
     */
    public static Request.Command createSetToolkitPropertyCommand(InterfaceID interfaceID, String propertyName, PropertyData value) {
        Request.Command cmd = new Request.Command(Type.CMD_SET_TOOLKIT_PROPERTY);
        
        cmd.setInterfaceID(interfaceID);
        cmd.setPropertyName(propertyName);
        cmd.setPropertyValue(value);
        
        return cmd;
    }


    /**
     * Creates a create interface command.  This command instructs the component to
     * instantiate the specified interface for use with any other commands.
     * @param context_base the UIML base to base the interface off of
     * @param baseURI the base URI to interpret the fragment in
     * @return An interface creation request
     */
    public static Request.Command createCreateInterfaceCommand(String context_base, URI baseURI) {
        // No interface ID is set, because the interface does not exist until this command
        // succeeds.
        Request.Command cmd = new Request.Command(Type.CMD_CREATE_INTERFACE);
        
        cmd.setUimlBase(context_base);
        cmd.setBaseURI(baseURI);

        return cmd;
    }


    /**
     * Creates a destroy interface command.  This command causes a particular
     * interface to be destroyed.
     * @param interfaceID the interface ID to destroy within the system
     * @return An interface destruction request
     */
    public static Request.Command createDestroyInterfaceCommand(InterfaceID interfaceID) {
        Request.Command cmd = new Request.Command(Type.CMD_DESTROY_INTERFACE);

        cmd.setInterfaceID(interfaceID);

        return cmd;
    }
}
