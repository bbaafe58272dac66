package com.soltano.renderer.manager;

import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.ToolkitImageData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * This class manages the tree view of components displayed from a toolkit.  
 *    It provides component management services and 
 *      performs component action events requested against the tree of components.
 *     
 * The class retains a cache of metadata updated since the last metadata check.
 *   The metadata cache will include changed meta data for the sub components of 
 *   a changed component to improve performance.
 */
public class HCIViewModel {

	/** The ID for this model. */
	private String modelID;

	/** The toolkit controller for models toolkit. Handles toolkit specific operations for the model. */
	private IToolkitController controller;

	/** The tree of the model/views components. */
	private ModelTree treeModel;

	/** 
	 *  Combination cache for part metadata.  This stores changed metadata from one server call
	 *    to the next for better metadata call performance.
	 *  However, the cache must be cleared when toolkit properties are changed because the component set can change.
	 */
	private Metadata metadataCache = new Metadata();

	/**
	 * Create the model with an ID and associated toolkit controller.
	 * 
	 * @param modelID	The id assigned to this model.
	 * @param controller The toolkit controller for models toolkit.
	 */
	public HCIViewModel(String modelID, IToolkitController controller)
	{
		// The id is set.
		this.modelID = modelID;
		// The controller is set.
		this.controller = controller;
		// The model tree is created.
		treeModel = new ModelTree(); 
		
		// If the controller was not set,
		if (controller == null)
			// Notify the user that the model cannot be created.
			System.out.println("Model cannot be created. Toolkit Controller is NULL.");
	}

	/**
	 * Get the ID for this model.
	 * 
	 * @return The ID for this model.
	 */
	public String getModelID() { return modelID; }

	/**
	 * Begin a transaction with the toolkit.
	 */
	public void beginTransaction()
	{
		// Begin the transaction with the controller.
		controller.beginTransaction();
	}
	
	/**
	 * End the transaction with the toolkit
	 */
	public void endTransaction()
	{
		// If the controller has been created
		if (controller != null)
			// End transaction with the controller.
			controller.endTransaction();
	}

	/**
	 * Get the toolkit descriptor for this model's toolkit controller.
	 * 
	 * @return the toolkit descriptor for this model's toolkit controller.
	 */
	public ToolkitDescriptor getModelToolkitDescriptor()
	{
		// Stays null when the controller is null or the descriptor lookup throws, so callers must
		// handle a null descriptor.
		ToolkitDescriptor desc = null;
		
		// Get the toolkit descriptor,
		try {
			// If the controller exists,
			if (controller != null) {
				// Get the toolkit descriptor and set as local descriptor.
				desc = controller.getToolkit().getToolkitDescriptor();
			}
		}
		// Catch if there were exceptions in getting controller descriptor
		catch (Exception e) {
			// Notify user there was an exception in descriptor retrieval.
			System.out.println(e.getMessage());
			// The exception is only logged here, so a failed lookup reaches the caller as a null
			// return rather than an exception.
			e.printStackTrace();
		}
		
		// Return the toolkit descriptor.
		return desc;
	}	

	/**
	 * Create a part of the passed type with the passed id.
	 * 
	 * @param type 			The type of part to be created.
	 * @param parentID		The ID of the parent part.
	 * @param id 			The id to give to this part.
	 * @return True if the part was added, false if not.
	 * @throws RendererException on failure to create part.
	 */
	public boolean createPart(String id, String parentID, String type) throws RendererException
	{
		// False is returned when the controller is null, when the toolkit returns no part, or when
		// the tree rejects the part, for example for a duplicate ID or an unknown parent.
		boolean success = false;

		// If the controller has been created.
		if (controller != null) {
			// Create the part on the toolkit.
			IPart newPart = controller.createPart(id, parentID, type);
					
			// If the new part was created,
			if (newPart != null)
			{
				// Insert the new part's node into the model tree.
				success = treeModel.insertPart(newPart, parentID);
			}
		}
		 
		// Return whether the part creation was successful.
		return success;
	}
	
	/**
	 * Create a part of the passed type with the passed id at the index location.
	 * 
	 * @param type 			The type of part to be created.
	 * @param parentID		The ID of the parent part.
	 * @param index			The index in the parent at which the part will be created.
	 * @param partID 		The id to give to this part.
	 * @return True if the part was added, false if not.
	 * @throws RendererException on failure to create part.
	 */
	public boolean createPartAt(String partID, String parentID, int index, String type) throws RendererException
	{
		// An index outside 0..child count, including -1, makes the tree append the part at the end
		// of the parent's children.
		boolean success = false;

		// If the controller has been created.
		if (controller != null) {
			// Remotely create a part of the passed type with the passed id.
			IPart newPart = controller.createPartAt(partID, parentID, index, type);
					
			// If the new part was created,
			if (newPart != null)
			{
				// Insert the new part's node into the model tree.
				success = treeModel.insertPartAt(newPart, parentID, index);
			}
		}
		 
		// Return whether the part creation was successful.
		return success;
	}
	
	/**
	 * Change the parent of a part.
	 *  If the parent is different, this involves a controller reparenting action.
	 *  If the parent is the same, this involves just the part's move within the parent.
	 * 
	 * @param partID		The id of the part to be moved.
	 * @param newParentID	The id of the new parent part.
	 * @param index 		The index to move the part to.
	 * @return True if the move was succesful.
	 * @throws RendererException On failure to move part.
	 */
	public boolean movePart(String partID, String newParentID, int index) throws RendererException
	{
		// The tree is changed before the toolkit in both branches, and neither branch undoes the
		// tree change if the toolkit step then reports failure.
		boolean success = false;
		// Get the part from the model tree.
		IPart part = treeModel.getPart(partID);

		// If the part was not found,
		if (part == null) {
			// Return the failure result.
			return success;
		}
		
		// The ID of the current parent, if any.
		String oldParentID = null;
		// Get the parent of the part, if any.
		IPart oldParent = part.getParent();
			
		// If the part is not top level,
		if (oldParent != null) {
			// Get the parent id of the part.
			oldParentID = oldParent.getPartID();
		}
		
		// If the new parent is the same as the old parent,
		if (newParentID.equals(oldParentID))
		{	
			// Move the part within the tree model and if successful,
			if (treeModel.movePartTo(partID, index))
			{
				// Reorder the part within its parent.
				success = oldParent.reorderChild(part, index);
			}
		}
		else
		{
			// If the controller exists and the part was
			//  re-parented within the model tree,
			if (controller != null && treeModel.reparentPartAt(partID, newParentID, index))
			{
				// Re-parent the part on the toolkit.
				success = controller.reparentPartAt(partID, newParentID, index);
			}
		}
		
		// Return the result of the move.
		return success;
	}
	
	/**
	 * Remove the part with the passed id from the model.
	 * 
	 * @param partID Id of the part to remove.
	 * @return True if the part was removed, false if not.
	 * @throws RendererException On failure to remove part.
	 */
	public boolean removePart(String partID) throws RendererException
	{
		// An ID missing from the tree counts as already removed and returns true, which makes
		// repeated removal requests harmless.
		boolean success = false;
		
		// If the controller has been created,
		if (controller != null) {
			// Get the part with the passed id.
			IPart remove = treeModel.getPart(partID);
			
			// If the part was not found,
			if (remove == null)
				// Return success. The part is not here.
				return true;
			// Otherwise,
			else
				// Remove all possible IDs of the parts in this sub tree from the metadataCache.
				removeFromMetadataCache(remove);
			
			// If the part has been successfully removed from the model,
			if (treeModel.removePart(partID))
				// Remove the part from the controller.
				success = controller.releasePart(partID);
		}

		// Return whether the part was removed successfully.
		return success;
	}
	
	/**
	 * Remove the passed part and its children from the metadata cache.
	 * 
	 * @param part The part and its sub-parts to remove from the cache.
	 */
	private void removeFromMetadataCache(IPart part)
	{
		// Loop through the part's children,
		for (IPart partChild : part.getChildren())
			// Remove the child from the cache.
			removeFromMetadataCache(partChild);
		
		// Remove the part from the cache.
		metadataCache.removePartMetadata(part.getPartID());
	}
	
	
	
	/**
	 * Change the part ID of the passed part from the old ID to the new ID.
	 * 
	 * @param oldID	The original ID of the part.
	 * @param newID The new ID for the part.
	 * @return Always true.
	 * @throws RendererException On failure to change part ID.
	 */
	public boolean changePartID(String oldID, String newID) throws RendererException
	{
		// If the forward controller has been initialized and,
		if (controller != null)
			// If the part was renamed successfully in the local tree.
			if (treeModel.renamePart(oldID, newID))
			{
				// Attempt to get the metadata from the cache for which the ID will be changed.
				Metadata.PartMetadata partMeta = metadataCache.getPartMetadata(oldID);	
				
				// If the cache had metadata for the part, 
				if (partMeta != null)	
				{
					// Remove the metadata from the metadata cache.
					metadataCache.removePartMetadata(oldID);
					// Add the cached metadata with the new part ID.
					metadataCache.addPartMetadata(newID, partMeta);
				}
				
				// The toolkit rename runs only after the tree and the cached metadata use the new
				// ID, and its result does not affect the return value.
				controller.renamePart(oldID, newID);
			}
		
		// Return that changing the part ID was successful.
		return true;
	}
	
	/**
	 * Destroy the entire model. 
	 * 
	 * @return	True If the data was deleted, false if it was not deleted.
	 * @throws 	RendererException on failure to destroy model.
	 */
	public boolean destroyModel() throws RendererException 
	{ 
		// The part tree is cleared only when the controller reports it was destroyed. Afterwards
		// the controller field is null, so later create, move and remove calls return false.
		boolean destroyed = false;
		
		// If the controller was successfully destroyed,
		if (controller.destroyController())
		{
			// Set the controller as null.
			controller = null;
			// Destroy the model part tree.
			destroyed = treeModel.destroyModel();
		}
		// False means either the controller refused destruction or clearing the tree failed.
		return destroyed; 
	}
	
	
	/**
	 * Capture the image of the part with the partID passed, either as the complete image
	 *  or as the sub portions of the part that have been changed.  
	 *  
	 * The image will be returned in the format shortNameFormat.
	 * 
	 * @param partID 			The ID of the part to capture.
	 * @param shortNameFormat	The string short name for the image format e.g. "gif".
	 * @return The image data of the part, or null if the part does not exist.
	 * @throws RendererException On failure to get part image.
	 */
	public ToolkitImageData getPartImage(String partID, String shortNameFormat, boolean optimize, boolean encode) throws RendererException
	{
		// The optimize flag picks the branch below: false gives the whole image, true
		// gives only the regions changed since the last query.
		
		// If the part is not found,
		if (treeModel.getPart(partID) == null)
			// Return null data because we couldn't capture the image of a part
			//  that doesn't exist.			
			return null;
		
		// IOException from ImageIO encoding is wrapped so callers see only RendererException.
		try 
		{
			// If we want a complete image and not the images that have been updated since the last query.
			if (optimize == false) {
				// Call the dumb image retrieval method.
				return getImageDumb(partID, shortNameFormat, encode);
			}
			else {
				// Call the optimized image retrieval method.
				return getImageOptimized(partID, shortNameFormat, encode);
			}
		}
		catch(IOException ioe)
		{
			// Throw a rendrer exception.
			throw new RendererException("IOException on image capture for part " + partID, ioe);
		}
	}
	
	
	/**
	 * Create an optimized image data object of the part if has changed since the last 
	 *   part image query for all parts.  The image data will have one or more sub partial 
	 *   images that were changed since the last query.
	 * 
	 * @param partID The part to get the image for if it has changed.
	 * @param shortNameFormat The name of the image format (example: "gif").
	 * @param encode True if a complete image should be returned as an encoded stream rather than a buffered image.
	 * @return The completed image data that contains the changed partial images.
	 * @throws IOException for image conversion or capture.
	 * @throws RendererException for communication errors.
	 */
	private ToolkitImageData getImageOptimized(String partID, String shortNameFormat, boolean encode) throws IOException, RendererException
	{
		// Create secondary image data object that will combine the sub images.
		ToolkitImageData imgData = new ToolkitImageData();
	
		// Get the part from the tree model.
		IPart part = treeModel.getPart(partID);
			
		// Get the set of changed components from the model.
		Set<IPart> changedSet = treeModel.getChangedParts(ModelTree.IMAGE_LIST);
	
		// If the part was a complete image part in the changed parts,
		if (changedSet.contains(part))
		{		
			// A changed part that is the requested part itself is sent whole, and its changed
			// descendants stay marked for a later call.
			ToolkitImageData completeIData = getImageDumb(partID, shortNameFormat, encode);
			// Remove this part from the changed set.
			treeModel.removeChangedPart(ModelTree.IMAGE_LIST, part);
			// Return the complete image data.
			return completeIData; 
		}
		
		// Get the real dimension of the part image.
		Dimension dim = part.getPartMetadata().getSize();

		// Loop through the changed parts in the toolkit.
		for (IPart sub : changedSet)
		{
			// Start with the location of the sub part within its parent.
			Point offset = sub.getPartMetadata().getLocation();
			
			// The ancestor part to get metadata for and correctly
			//  align the sub component location.
			IPart ancestor = sub.getParent();
			
			// While the part has an ancestor in the tree,
			while (ancestor != null)
			{
				// Each changed part's location is walked up through every ancestor, so only
				// changed parts inside the requested part reach the capture branch.
				Metadata.PartMetadata ancM = ancestor.getPartMetadata();			
				// If the ancestor part is not the complete image part
				if (ancestor != part)
				{
					// Adjust the sub location with the offset of the ancestor.
					offset = insetsAdjustLocation(ancM.getLocation(),  ancM.getInsets(), offset.getX(), offset.getY());
				}
				else
				{
					// Set the offset INTERIOR initially with the top most ancestor.
					offset = insetsAdjustLocation(new Point(0, 0), ancM.getInsets(), offset.getX(), offset.getY());
					
					// Get the buffered image for this sub part.
					BufferedImage subImg = controller.captureImage(sub.getPartID());
					
					// These are the sub image's corners in the requested part's interior
					// coordinates.
					int upperLeftX = offset.getX();
					int upperLeftY = offset.getY();
					int lowerRightX = upperLeftX + subImg.getWidth();
					// Example: offset (90,-10) with a 30x20 sub image gives corners (90,-10) and
					// (120,10).
					int lowerRightY = upperLeftY + subImg.getHeight();
							
					// Clip the upper left corner to the part bounds.
					int clipX = Math.max(upperLeftX, 0);
					// Negative offsets clip to 0. In the example the upper edge moves from -10 to
					// 0.
					int clipY = Math.max(upperLeftY, 0);
							
					// Clip the lower right corner to the part bounds.
					int modWidth = Math.min(lowerRightX, dim.getWidth());
					// The far edge is limited to the part size. With a part of 100x50, (120,10)
					// becomes (100,10).
					int modHeight = Math.min(lowerRightY, dim.getHeight());
							
					// Now calculate delta.
					int width = modWidth - clipX;
					// The example gives a width of 10 and a height of 10. Zero or negative values
					// mean no overlap, and nothing is appended for that part.
					int height = modHeight - clipY;
							
					// If distance covered has dimension.
					if (width > 0 && height > 0)
					{
						// Create partial image bytes.
						byte[] partialImgBytes = createImgData(subImg.getSubimage(clipX - offset.getX(), 
								clipY - offset.getY(), width, height), shortNameFormat);
						
						// Append the partial image bytes to the secondary image data.
						imgData.appendSubImageData(partialImgBytes, new Dimension(width, height), new Point(clipX, clipY), 
							ToolkitImageData.shortNameToMimeType(shortNameFormat));
					}
							
					// Remove the sub image from the changed list.
					treeModel.removeChangedPart(ModelTree.IMAGE_LIST, sub);
				}
				// Update the ancestor with its parent in the tree.
				ancestor = ancestor.getParent();
			}
		}
		
		// Return the image data object which may contain the combined image data.
		return imgData;
	}


	/**
	 * Simply returns the entire image of the passed part.
	 * 
	 * @param partID	The part to get the complete image of.
	 * @param shortNameFormat	The format of the image.
	 * @param encode	Whether the image should be sent as an encoded stream (for cross architecture clients).
	 * @return	The image data of the part with complete image data.
	 * @throws RendererException If the image could not be created. 
	 */
	private ToolkitImageData getImageDumb(String partID, String shortNameFormat, boolean encode) throws IOException, RendererException
	{
		// With a null controller the returned data holds no image at all.
		ToolkitImageData iData = new ToolkitImageData();
		
		// If the controller has been created,
		if (controller != null) {
			// Get the image from the controller
			BufferedImage img = controller.captureImage(partID);
		
			// If we'd like to encode the image data as a stream.
			if (encode == true) {
				// Create image byte data as a stream
				byte[] imgBytes = createImgData(img, shortNameFormat);
				// Append the stream. 
				iData.appendSubImageData(imgBytes, new Dimension(img.getWidth(), img.getHeight()), ToolkitImageData.COMPLETE_IMAGE, 
							ToolkitImageData.shortNameToMimeType(shortNameFormat));
			}
			else
				// append the buffered image data.
				iData.appendSubImageData(img, new Dimension(img.getWidth(), img.getHeight()), ToolkitImageData.COMPLETE_IMAGE);
		}
		
		// The whole image is stored at the COMPLETE_IMAGE position, either as encoded bytes or as
		// the buffered image itself.
		return iData;
	}
	
	/**
	 * Create a byte array that represents the image passed in the format shortNameFormat.
	 * 
	 * @param  img				The image passed in buffered format.
	 * @param  shortNameFormat	The format to convert the image to.
	 * @return a byte array that provides the image.
	 * @throws IOException on image conversion or write failure.
	 */
	private byte[] createImgData(BufferedImage img, String shortNameFormat) throws IOException
	{
		// Create a new output stream.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Get the formatted image stream.
		ImageIO.write(img, shortNameFormat, os);
		// Return the new image stream in a byte array.
		return os.toByteArray();
	}
	
	
	/**
	 * Adjust a location by moving its origin down or right based on the insets of the parent.
	 *  
	 * @param locationOffset	The original location of the part with respect to the parent origin.
	 * @param parentInsets		The insets of the part's parent.
	 * @return the offset with the adjusted location based on the parent's insets.
	 */
	private Point insetsAdjustLocation(Point locationOffset, Insets parentInsets, int offsetX, int offsetY)
	{
		// Example: location (5,7), insets left 2 and top 3, offset (10,4) give (17,14).
		int x = locationOffset.getX() + parentInsets.getLeft() + offsetX;
		int y = locationOffset.getY() + parentInsets.getTop() + offsetY;
		return new Point(x, y);
	}

	/**
	 * Set one property in the passed part with the passed name and value.
	 * 
	 * @param partID	The ID of the part to set the property value for.
	 * @param propName	The name of the property to set the value for.
	 * @param value		The value to set the property to.
	 * @return	True if the property was set and false if it was not.
	 * @throws RendererException If the property was not set.
	 */
	public boolean setPartProperty(String partID, String propName, PropertyData<?> value) throws RendererException
	{
		// False covers both an unknown part ID and a refusal by the part itself.
		boolean success = false;
		
		// Get the part.
		IPart part = treeModel.getPart(partID);
		
		// If the part is not found,
		if (part == null)
			// Return false, the property could not be set.
			return success;
		
		// Perform the set operation retaining whether the set was successful.
		success = part.setProperty(propName, value);
					
		// Return whether the property was successfully set.
		return success;
	}
	
	/**
	 * Get the property value from the part.
	 * 
	 * @param partID	The ID of the part to get the property value from.
	 * @param propName	The name of the property to get the value for.
	 * @return	The value of the property from the part.
	 * @throws RendererException If the property value cannot be retrieved from the part with the part ID.
	 */
	public PropertyData<?> getPartProperty(String partID, String propName) throws RendererException
	{
		// Null is returned for an unknown part. The part may also return null for an unknown
		// property.
		PropertyData propData = null;
		
		// Get the part.
		IPart part = treeModel.getPart(partID);
		
		// If the part is not found,
		if (part == null)
			// Return null, the property could not be got.
			return propData;
		
		// Perform the get operation retaining the value of the property.
		propData = part.getProperty(propName);
					
		// Return this property value.
		return propData;
	}
	
	
	/**
	 * Get the metadata of the part, or of its changed descendants when the part
	 *  itself is unchanged and already cached.
	 * 
	 * @param partID The part to get metadata for.
	 * @return The created metadata object, or null if the part was not found.
	 * @throws RendererException on failure to get part metadata.
	 */
	public Metadata getPartMetaData(String partID) throws RendererException
	{				
		// The result may be empty when the part is unchanged and cached and none of its
		// descendants changed.
		Metadata metadata = new Metadata();
		
		// Get the part from the model tree.
		IPart part = treeModel.getPart(partID);

		// If the part was not found,
		if (part == null)
			// Return failure to get the part metadata.
			return null;
		
		// Get the set of changed components from the model.
		Set<IPart> changedSet = treeModel.getChangedParts(ModelTree.METADATA_LIST);
		
		// If the part is not in the changed parts set and,
		if (!changedSet.contains(part) && 
				// The cache contains a part metadata with the passed id,
				metadataCache.getPartMetadata(partID) != null)
		{
			// Loop through the changed parts in the toolkit.
			for (IPart cPart : changedSet)
			{
				// The ancestor part to get metadata for.
				IPart ancestor = cPart.getParent();
				
				// While the current changed part has an ancestor in the tree,
				while (ancestor != null)
				{
					// If the ancestor of the changed part is the original part.
					if (ancestor == part)
					{
						// Gather the metadata from the child changed part and its sub descendant parts.
						gatherMetadata(cPart, metadata);	
						
						// Remove the part from the changed parts.
						treeModel.removeChangedPart(ModelTree.METADATA_LIST, cPart);
					}
					// Update the ancestor with its parent.
					ancestor = ancestor.getParent();
				}
			}
		}
		// The part was in the changed metadata list or there was no cached metadata and therefore.
		else { 
			// Gather the metadata from the part and its descendants in the tree..
			gatherMetadata(part, metadata);
			
			// Remove the part from the changed parts.
			treeModel.removeChangedPart(ModelTree.METADATA_LIST, part);
		}
		
		// Return the metadata instance with the passed part's metadata.
		return metadata;
	}
	
	
	/** 
	 * Gather the metadata of the part and its descendants as simple part metadata into the 
	 * part metadata instance that is passed in.
	 * 
	 * @param part		The part to get metadata from.
	 * @param metadata	The metadata that will contain metadata of the passed part and/or its descendant parts.
	 */
	private void gatherMetadata(IPart part, Metadata metadata)
	{
		// Get the part ID.
		String thisID = part.getPartID();
			
		// Extract the new metadata or update the cached metadata with new metadata updates.
		Metadata.PartMetadata metadataPart = extractUpdatedMetadata(part);
		
		// If the passed metadata contains data,
		if (metadataPart != null && metadataPart.isValid())
			// Add the metadata for the specified part.
			metadata.addPartMetadata(thisID, metadataPart);
		
		// Loop through the children of this part.
		for (IPart partsChild : treeModel.getPartChildren(thisID))
		{
			// Gather the metadata ofthe child part.				
			gatherMetadata(partsChild, metadata);
		}
	}
	

	/**
	 * Extract and return the simple part metadata with all relevant part metadata updated from the part.
	 * 
	 * @param part 	The part to get metadata from.
	 * @return	The combined metadata from both the cache and the part, 
	 * 				the cache holds the last query for metadata on this part.
	 */
	private Metadata.PartMetadata extractUpdatedMetadata(IPart part)
	{
		// Reading metadata always replaces the cached entry, so the next read merges against this
		// snapshot.
		Metadata.PartMetadata combined = null;		
		// The cache is keyed by part ID, which is why renames and removals also update the cache.
		String thisID = part.getPartID();
		
		// Create a part metadata object from the part.
		Metadata.PartMetadata partMetadata = part.getPartMetadata();
		
		// Get the values from the cache.
		Metadata.PartMetadata cachedPart = metadataCache.getPartMetadata(thisID);
		
		// Add the new part metadata to the cache.
		metadataCache.addPartMetadata(thisID, partMetadata);		
		// If the part metadata was cached.
		if (cachedPart != null)
			// Make the combined metadata by merging the part metadata into the cached metadata.
			combined = cachedPart.merge(partMetadata);
		else
			// Set combined to the part's metadata.
			combined = partMetadata;
		
		// Return the combined metadata.
		return combined;
	}
	

	
	/**
	 * Get the single metadata values for a passed part without children.
	 * 
	 * @param partID			The part to get metadata for.
	 * @return The Metadata containing the single part's metadata.
	 * @throws RendererException Wrapper for all excepiomns
	 */
	public Metadata getSinglePartMetadata(String partID) throws RendererException
	{
		// The cache and the change lists are left untouched, so this read does not affect later
		// incremental metadata calls.
		Metadata metadata = new Metadata();
		
		// Get the part with the passed id.
		IPart part = treeModel.getPart(partID);
		
		// If the part was found,
		if (part != null) {
			// Get the part's metadata.
			Metadata.PartMetadata pMetadata = part.getPartMetadata();
			// Add the part's metadata to the global metadata.
			metadata.addPartMetadata(partID, pMetadata);
		}
		
		// Return the metadata.
		return metadata;
	}
	
	
	
	/**
	 * Get the valid current property values to set the passed property to. 
	 * 
	 * @param partID			The ID of the part to get the valid property values for.
	 * @param nameOfProperty	The name of the property to gather valid values for.
	 * @return The valid values of the property.
	 * @throws RendererException on failure to get part property values.
	 */
	public PropertyData<?> getValidPartPropertyValues(String partID, String nameOfProperty)
			throws RendererException
	{
		// Null is returned when the part ID is unknown.
		PropertyData validValues = null;
		
		// Get the part.
		IPart part = treeModel.getPart(partID);
		
		// If the part is not found,
		if (part == null)
			// Return null, the property values could not be got.
			return validValues;
		
		// Perform the get operation retaining the value of the property.
		validValues = part.getValidPropertyValues(nameOfProperty);
					
		// Return this property value.
		return validValues;
	}
	
	/**
	 * Reset the property in the passed part.
	 * 
	 * @param partID		The ID of the part to set the property value for.
	 * @param nameOfProperty	The name of the property to reset.
	 * @return True if the property was reset.
	 * @throws RendererException On failure to reset the property.
	 */
	public boolean resetPropertyDefault(String partID, String nameOfProperty) throws RendererException
	{
		// False is returned when the part ID is unknown.
		boolean success = false;
		
		// Get the part.
		IPart part = treeModel.getPart(partID);
		
		// If the part is not found,
		if (part == null) {
			// Return false, the property cannot be reset.  it does not exist.
			return success;
		}
		
		// Perform the reset operation retaining whether the property was reset.
		success = part.resetProperty(nameOfProperty);
					
		// Return whether the property was successfully reset.
		return success;
	}
	
	/**
	 * Get the default value of the property in the passed part.
	 * 
	 * @param partID		The ID of the part to get the default property value for.
	 * @param nameOfProperty	The name of the property to get the default value of.
	 * @return The default value of the property, or null if the part was not found.
	 * @throws RendererException On failure to get the default property value.
	 */
	public PropertyData<?> getPartPropertyDefaults(String partID, String nameOfProperty) throws RendererException
	{
		// Null is returned when the part ID is unknown.
		PropertyData defaultValue = null;
		
		// Get the part.
		IPart part = treeModel.getPart(partID);
		
		// If the part is not found,
		if (part == null) {
			// Return null, the part does not exist.
			return defaultValue;
		}
		
		// Get the default value of the property.
		defaultValue = part.getDefaultPropertyValue(nameOfProperty);
					
		// Return the default value.
		return defaultValue;
	}
	
	
	/**
	 * Set the named toolkit property to the passed value.  Note that the 
	 * value must be valid for the value type of the named property.
	 * 
	 * @param nameOfToolkitProperty	The name of the toolkit property to set.
	 * @param value	The value to set the toolkit property to.
	 * @throws RendererException On failure to set toolkit property.
	 */
	public boolean setToolkitProperty(String nameOfToolkitProperty, PropertyData<?> value) throws RendererException
	{
		// Clear the metadata cache since the passed value is going to probably change the metadata.
		metadataCache.clearMetadata();
		
		// Set the toolkit property and return the result.
		return controller.setToolkitProperty(nameOfToolkitProperty, value.getData().toString());
	}
	
	/**
	 * Get a list of all of the toolkit properties for this toolkit.
	 * 
	 * @return the list of toolkit properties for this toolkit.
	 * @throws RendererException On failure to get toolkit properties.
	 */
	public List<ToolkitPropertyDescriptor> getAllToolkitProperties() throws RendererException
	{
		// Get the list of all toolkit properties from the controller.
		ToolkitPropertyDescriptor[] descArray = controller.getPropertyDescriptors();
		
		// Create an array list for the descriptors.
		List<ToolkitPropertyDescriptor> descriptors = new ArrayList<ToolkitPropertyDescriptor>();
		
		// If the array of other descriptors is not null,
		if (descArray != null)
			// Add the array contents to the properties list.
			Collections.addAll(descriptors, descArray);
		
		// Return the property descriptors list.
		return descriptors;
	}
	
	/**
	 * Get the toolkit property that matches the passed name.
	 * 
	 * @param nameOfToolkitProperty The name of the toolkit property to get.
	 * @return The PropertyData object of the named property.
	 * @throws RendererException on failure to get toolkit property.
	 */
	public PropertyData<?> getToolkitProperty(String nameOfToolkitProperty) throws RendererException
	{
		// Get the named toolkit property and return the corresponding property data object, or
		// null for a property the toolkit does not know.
		String value = controller.getToolkitProperty(nameOfToolkitProperty);
		return value == null ? null : RequestFactory.createPropertyData(value);
	}
	
}
