/*
 * Keeps a table of live interface models keyed by random strings, and turns each incoming Request
 * into a Response by running its commands against one of them. A ToolkitManager owned by this
 * class loads and unloads toolkits and, when a create-interface command arrives, supplies a
 * controller for the given UIML base. That controller is wrapped in a new HCIViewModel and stored
 * under a generated key, which is sent back to the client. Later requests carry that key as their
 * interface's toolkit id, and processRequest uses it to find the model. All commands in one
 * request then run inside a single begin/end transaction on that model. Each command goes to a
 * handler that calls the model and builds a CommandResponse whose status is ACK, NAK, ERROR or a
 * numeric success code with a result object attached.
 */
package com.soltano.renderer.manager;

import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.ToolkitImageData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;

import java.io.File;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HCIViewManager
{
	/**
	 * Registered models keyed by the string made in generateKey. processRequest looks up a model
	 * by the request's toolkit id, so that id must equal one of these keys. Within this class,
	 * entries are removed only by destroyModel.
	 */
	private Hashtable<String, HCIViewModel> interfaceModelTable;
	/**
	 * Loads toolkits, and in createModel supplies a new controller for a UIML base; the load and
	 * unload methods below forward to it.
	 */
	private ToolkitManager toolkitMan;
	/**
	 * SecureRandom source read only by rand while interface keys are built.
	 */
	private Random random;
	
	/**
	 * Number of random bytes in a key before its hash-code suffix is appended.
	 */
	private static final int KEY_LENGTH = 20;

	/**
	 * Descriptions attached to command responses. The create-failure text has the UIML base
	 * appended, and the add and move success texts get " for part " plus the part id.
	 */
	private static final String CREATE_INTERFACE_SUCCEEDED = "The Interface has been successfully created";
	private static final String CREATE_INTERFACE_FAILED = "No toolkit could be found matching the given UIMLBaseString: ";
	
	private static final String PART_REMOVAL_SUCCEEDED = "The part has been successfully removed from the HCI view";
	private static final String PART_REMOVAL_FAILED = "The part could not be removed from the HCI view";
	
	private static final String PART_ADD_SUCCEEDED = "The part has been successfully inserted into the HCI view";
	private static final String PART_ADD_FAILED = "The specified part could not be added to the HCI view";
	
	private static final String PART_MOVE_SUCCEEDED = "The part has been successfully moved within the HCI view";
	private static final String PART_MOVE_FAILED = "The part could not be moved within the HCI view";
	
	private static final String PROPERTY_SET_SUCCEEDED = "The part property has been successfully set";
	private static final String PROPERTY_SET_FAILED = "The part property could not be set for the part";
	
	private static final String PROPERTY_RESET_SUCCEEDED = "The part property has been successfully reset to the default value";
	private static final String PROPERTY_RESET_FAILED = "The part property could not be reset for the part";
	
	private static final String METADATA_RETRIEVAL_SUCCEEDED = "The part metadata has been successfully retrieved";
	private static final String METADATA_RETRIEVAL_FAILED = "The part metadata could not be retrieved for the part";
	
	private static final String IMAGE_CAPTURE_SUCCEEDED = "The part image has been successfully retrieved";
	private static final String IMAGE_CAPTURE_FAILED = "The part image could not be retrieved for the part";
	
	private static final String GET_VALID_PROP_VALUES_SUCCEEDED = "The valid property values for the specifed property have been successfully retrieved";
	private static final String GET_VALID_PROP_VALUES_FAILED = "The valid property values for the specified property could not be retrieved";
	
	private static final String INVALID_PARTID_PARTCLASS = "The part ID or part class provided are invalid";
	
	private static final String TOOLKIT_PROPERTY_SET_SUCCEEDED = "The toolkit property set succeeded";
	private static final String TOOLKIT_PROPERTY_SET_FAILED = "The toolkit property set failed";
	
	private static final String TOOLKIT_PROPERTY_GET_SUCCEEDED = "The toolkit property get succeeded";
	private static final String TOOLKIT_PROPERTY_GET_FAILED = "The toolkit property get failed";
	
	private static final String PART_ID_CHANGE_SUCCEEDED = "The part ID was successfully changed";
	private static final String PART_ID_CHANGE_FAILED = "The part ID was not changed, the new ID might be in use";
	
	/**
	 * Starts with an empty model table and a new ToolkitManager; createModel can only find
	 * controllers among toolkits loaded through that manager.
	 */
	public HCIViewManager()
	{
		interfaceModelTable = new Hashtable<String, HCIViewModel>();
		toolkitMan = new ToolkitManager();
		random = new SecureRandom();
	}

	/**
	 * Each load method forwards to the ToolkitManager and returns its result unchanged.
	 */
	public boolean loadToolkit(File file)
	{
		return toolkitMan.loadToolkit(file);
	}

	public boolean loadToolkit(Class<? extends IToolkit> toolkitClass)
	{
		return toolkitMan.loadToolkit(toolkitClass);
	}

	public boolean loadAllToolkitsFromDirectory(File file)
	{
		return toolkitMan.loadToolkitDirectory(file);
	}
	
	/**
	 * Walks every registered model and compares the name of its toolkit with the name in the given
	 * descriptor. The unload call is made only for matching models, so with an empty table the
	 * method returns false without calling the manager.
	 */
	public boolean unloadToolkit(ToolkitDescriptor toolkitDesc)
	{
		//first check if the toolkit is being used by any models
		boolean removed = false;
		try
		{
			Enumeration enu = interfaceModelTable.keys();
	
			while (enu.hasMoreElements())
			{
				String key = (String) enu.nextElement();
				HCIViewModel model = interfaceModelTable
						.get(key);
	
				String modelToolName = model.getModelToolkitDescriptor()
						.getToolkitName();
	
				String toolName = toolkitDesc.getToolkitName();
	
				// Names are compared as strings. When several models match, unload is called once
				// per match, and the result of the last call is returned.
				if (modelToolName.equals(toolName))
					removed = toolkitMan.unloadToolkit(toolkitDesc);
			}
		}
		catch (Exception e)
		{
			// An exception ends the walk and is printed; removed keeps whatever value it had
			// reached.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		return removed;
	}

	public List<ToolkitDescriptor> getToolkitDescriptors()
	{
		return toolkitMan.getToolkitDescriptors();
	}

	/**
	 * Processes requests sent to the renderer
	 * 
	 * @param request
	 * @return
	 */
	public Response processRequest(Request request)
	{
		// One Response collects a CommandResponse per command, in request order. It is returned
		// even when an exception stops the loop, holding only the responses appended up to then.
		Response response = new Response();
		try
		{
			Iterator commands = request.getCommands().iterator();

			// The toolkit id of the request's interface is the key handed back by createModel.
			// With no id, or an id not in the table, model stays null and parseCommand acts only
			// on a create-interface command.
			String key = (String) request.getInterfaceID().getToolkitID();

			HCIViewModel model = null;
			if (key != null)
				model = interfaceModelTable.get(key);

			// Every command of one request runs between a single beginTransaction and
			// endTransaction on the same model; with no model, neither call is made.
			if (model != null)
				model.beginTransaction();

			while (commands.hasNext())
			{
				Request.Command command = (Request.Command) commands.next();
				Response.CommandResponse cmdResponse = parseCommand(command,
						model);

				response.appendCommandResponse(cmdResponse);

				// Logs any command whose status has bit value 2 or 4 set. The numeric success
				// statuses used below pass without logging: 129 & 6 = 0, and 17, 33, 65 and 257
				// also give 0.
				if ((cmdResponse.getStatus() & 6) > 0)
					System.err.println("Command " + command
							+ " failed.  Description: "
							+ cmdResponse.getDescription());
			}

			if (model != null)
				model.endTransaction();
		}
		catch (Exception e)
		{
			// parseCommand catches its own exceptions, so only reading the request, the
			// transaction calls or appendCommandResponse can land here. Because endTransaction is
			// inside the try, it is not reached in that case.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}
	
	/**
	 * Processes individual commands sent in requests
	 * 
	 * @param command
	 * @param model
	 * @return
	 */
	private Response.CommandResponse parseCommand(Request.Command command,
			HCIViewModel model)
	{
		// Starts as a NONE response, so a null command, a type with no case, or an exception
		// thrown inside a handler all still yield a response for this command.
		Response.CommandResponse response = new Response.CommandResponse(
				command, Response.CommandResponse.NONE);

		try
		{
			if (command == null)
				return response;

			// Part id for the handlers that take one; changePartId reads the old and new names
			// from the command itself.
			String partID = command.getPartName();

			// With a model, each listed type is dispatched. Create-interface has no case here, so
			// sent with an existing interface's id it gets the NONE response.
			if (model != null)
			{
				switch (command.getCommandType())
				{
					case CMD_ADD_PART:
						response = addPart(model, partID, command);
						break;
					case CMD_REMOVE_PART:
						response = removePart(model, partID, command);
						break;
					case CMD_MOVE_PART:
						response = movePart(model, partID, command);
						break;
					case CMD_CHANGE_PART_ID:
						response = changePartId(model, command);
						break;
					case CMD_SET_PROPERTY:
						response = setProperty(model, partID, command);
						break;
					case CMD_SET_DEFAULT_PROPERTY:
						response = resetProperty(model, partID, command);
						break;
					// Both types share one handler, which checks the command type again to choose
					// between the defaults and the valid-values lookup.
					case CMD_GET_PROPERTY_DEFAULT:
					case CMD_GET_VALID_PROPERTY_VALUES:
						response = getValidPropertyValues(model, partID,
								command);
						break;
					// The two flags are optimize and compress. This type passes both true, the
					// unoptimized type false and true, and the uncompressed type both false.
					case CMD_GET_IMAGE:
						response = getImage(model, partID, command, true, true);
						break;
					case CMD_GET_METADATA:
						response = getMetaData(model, partID, command);
						break;
					case CMD_GET_METADATA_UNOPTIMIZED:
						response = getMetaDataUnoptimized(model, partID,
								command);
						break;
					// Destroy uses the command's own interface id, not the key processRequest
					// looked up for the request.
					case CMD_DESTROY_INTERFACE:
						response = destroyModel(command.getInterfaceID(), command);
						break;
					case CMD_SET_TOOLKIT_PROPERTY:
						response = setToolkitProperty(model, command);
						break;
					case CMD_GET_ALL_TOOLKIT_PROPERTIES:
					case CMD_GET_TOOLKIT_PROPERTY:
						response = getToolkitProperty(model, command);
						break;
					case CMD_GET_IMAGE_UNOPTIMIZED:
						response = getImage(model, partID, command, false, true);
						break;
					case CMD_GET_IMAGE_UNCOMPRESSED:
						response = getImage(model, partID, command, false, false);
						break;
				}
			}
			else if (command.getCommandType() == Request.Command.Type.CMD_CREATE_INTERFACE)
				response = createModel(command.getUimlBase(), command);
		}
		catch (Exception e)
		{
			// Exceptions that a handler does not catch, such as anything other than
			// RendererException, end up here; response then stays NONE, because the assignment
			// never happened.
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		return response;
	}
	
	/**
	 * Creates and registers a model backed by the first toolkit found that
	 * can render the specified UIML base.
	 * 
	 * @param uimlBase
	 * @param command
	 * @return
	 */
	private Response.CommandResponse createModel(String uimlBase, Request.Command command)
	{
		IToolkitController controller = null;
		String key = null;
		Response.CommandResponse response = null;
		
		try
		{
			//find supporting toolkit
			controller = toolkitMan.getNewToolkitController(uimlBase, command.getBaseURI());

			// A null controller is answered with a NAK whose description ends with the UIML base
			// that was asked for.
			if (controller != null)
			{
				// The key both registers the model and is returned as the response object. Clients
				// must send it as the toolkit id of later requests so that processRequest finds
				// this model.
				key = generateKey();

				HCIViewModel model = new HCIViewModel(key, controller);

				interfaceModelTable.put(key, model);
				
				// Uses the numeric status 129 instead of the ACK constant; this is the only
				// response here that carries the new key.
				response = new Response.CommandResponse(command, 129);
				response.setDescription(CREATE_INTERFACE_SUCCEEDED);
				response.setResponseObject(key);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(CREATE_INTERFACE_FAILED+uimlBase);
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from the toolkit manager, becomes an ERROR response
			// carrying the exception object and nothing is registered, unless it is thrown after
			// the put.
			System.out.println(e.getMessage());
			e.printStackTrace();
			
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription("Error creating interface: "+e);
			response.setResponseObject(e);
		}

		return response;
	}

	/**
	 * Removes and destroys the model for the given interface id.
	 * 
	 * @param interfaceID
	 * @param command
	 * @return the response, a failure (status 2) if no model was registered for the id
	 */
	public Response.CommandResponse destroyModel(InterfaceID interfaceID, Request.Command command)
	{
		// Read before the try, so a null interface id or toolkit id throws out of this method;
		// when it is called from parseCommand, that command's response stays NONE.
		String key = interfaceID.getToolkitID().toString();
		Response.CommandResponse response = null;
		
		try
		{
			// The entry is removed before destroyModel runs. A model whose destruction fails is
			// still unregistered, and later requests with its key find no model.
			HCIViewModel model = interfaceModelTable.remove(key);

			if (model != null)
			{
				if (model.destroyModel())
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
					response.setDescription("Model destroyed.");
				}
				else
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
					response.setDescription("Model could not be destroyed.");
				}
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription("No model is registered for the interface.");
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();

			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setResponseObject(e);
			response.setDescription("Could not destroy model: "+e);
		}

		return response;
	}
	
	
	private Response.CommandResponse addPart(HCIViewModel model,
			String partID, Request.Command command)
	{
		String parentID = null;
		String partClass = null;
		Integer index = null;
		Response.CommandResponse response = null;
		
		try
		{
			parentID = command.getParentPartName();
			partClass = command.getPartClass();
			index = command.getIndex();
			
			// Part id and class are required, and missing either one is an ERROR, while a creation
			// refused by the model is a NAK. A null parent id is passed to the model as it is.
			if (partID != null && partClass != null)
			{
				// When the command gives an index, createPartAt is used; without one, createPart
				// is called with no position.
				if (index != null)
				{
					if (model.createPartAt(partID, parentID, index, partClass))
					{
						response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
						response.setDescription(PART_ADD_SUCCEEDED+" for part "+partID);
					}
					else 
					{
						response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
						response.setDescription(PART_ADD_FAILED);
					}
				}
				else if (model.createPart(partID, parentID, partClass))
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
					response.setDescription(PART_ADD_SUCCEEDED+" for part "+partID);
				}
				else
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
					response.setDescription(PART_ADD_FAILED);
				}
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
				response.setDescription(INVALID_PARTID_PARTCLASS);
			}
		}
		catch (RendererException e)
		{
			// Only RendererException becomes an ERROR here, as in every handler below. Other
			// exceptions go on to parseCommand's catch and leave a NONE response.
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}

	private Response.CommandResponse movePart(HCIViewModel model,
			String partID, Request.Command command)
	{
		Response.CommandResponse response = null;
		String parentID = null;
		Integer index;
		try
		{
			parentID = command.getParentPartName();
			index = command.getIndex();
			// Parent id and index go to the model unchecked, so a command without an index passes
			// null to movePart.
			if(model.movePart(partID, parentID, index))
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(PART_MOVE_SUCCEEDED+" for part "+partID);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(PART_MOVE_FAILED);
			}
		}
		catch(RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		return response;
	}	
	
	/**
	 * Removes the given part from the model
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 */
	private Response.CommandResponse removePart(HCIViewModel model,
			String partID, Request.Command command)
	{
		Response.CommandResponse response = null;
		
		try
		{
			// The model's boolean decides between ACK and NAK; no object is attached either way.
			if(model.removePart(partID))
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(PART_REMOVAL_SUCCEEDED);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(PART_REMOVAL_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}
	
	private Response.CommandResponse changePartId(HCIViewModel model, Request.Command command)
	{
		String oldID = command.getPartName();
		String newID = command.getNewPartName();
		Response.CommandResponse response = null;
		
		try
		{
			// A false result is a NAK whose fixed description names a taken new ID as a possible
			// cause; no reason is passed back from the model.
			if(model.changePartID(oldID, newID)) 
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(PART_ID_CHANGE_SUCCEEDED);
			}
			else 
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(PART_ID_CHANGE_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Sets the property value for the given part of the passed in model.
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 * @return
	 */
	private Response.CommandResponse setProperty(HCIViewModel model,
			String partID, Request.Command command)
	{
		Response.CommandResponse response = null;
		
		try
		{
			// The command's PropertyData goes to the model as it is. On success the response
			// carries no object, only the ACK description.
			if (model.setPartProperty(partID, command.getPropertyName(), command.getPropertyValue()))
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(PROPERTY_SET_SUCCEEDED);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(PROPERTY_SET_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}

	private Response.CommandResponse resetProperty(HCIViewModel model,
			String partID, Request.Command command)
	{
		Response.CommandResponse response = null;
		
		try
		{
			// Only the part id and property name are passed; any value carried by the command is
			// not used here.
			if (model.resetPropertyDefault(partID, command.getPropertyName()))
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(PROPERTY_RESET_SUCCEEDED);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(PROPERTY_RESET_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}
	
	private Response.CommandResponse setToolkitProperty(HCIViewModel model, Request.Command command)
	{
		Response.CommandResponse response = null;
		
		String propertyName = null;
		PropertyData data = null;
		
		// Name and value are read outside the try, so an exception from these getters goes to
		// parseCommand instead of becoming an ERROR here.
		propertyName = command.getPropertyName();
		data = command.getPropertyValue();
		
		try
		{
			if (model.setToolkitProperty(propertyName, data))
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ACK);
				response.setDescription(TOOLKIT_PROPERTY_SET_SUCCEEDED);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(TOOLKIT_PROPERTY_SET_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}
	
	private Response.CommandResponse getToolkitProperty(HCIViewModel model, Request.Command command)
	{
		Response.CommandResponse response = null;
		List list = null;
		
		// Two command types share this handler. The all-properties type returns a list with status
		// 257, and the single-property type returns a PropertyData with status 65; a null result
		// from the model is a NAK in both cases.
		if (command.getCommandType() == Request.Command.Type.CMD_GET_ALL_TOOLKIT_PROPERTIES)
		{
			try
			{
				list = model.getAllToolkitProperties();
				if (list != null)
				{
					response = new Response.CommandResponse(command, 257);
					response.setDescription(TOOLKIT_PROPERTY_GET_SUCCEEDED);
					response.setResponseObject(list);
				}
				else
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
					response.setDescription(TOOLKIT_PROPERTY_GET_FAILED);
				}
			}
			catch (RendererException e)
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
				response.setDescription(e.getMessage());
			}
			
		}
		else
		{
			String propertyName = command.getPropertyName();
			PropertyData data = null;
			
			try
			{
				data = model.getToolkitProperty(propertyName);
				if (data != null)
				{
					response = new Response.CommandResponse(command, 65);
					response.setDescription(TOOLKIT_PROPERTY_GET_SUCCEEDED);
					response.setResponseObject(data);
				}
				else
				{
					response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
					response.setDescription(TOOLKIT_PROPERTY_GET_FAILED);
				}
			}
			catch (RendererException e)
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
				response.setDescription(e.getMessage());
			}
		}
		
		return response;
	}
	
	/**
	 * Captures a PNG image of the given part
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 * @return
	 */
	private Response.CommandResponse getImage(HCIViewModel model,
			String partID, Request.Command command, boolean optimize, boolean compress)
	{
		String type = null;
		ToolkitImageData data = null;
		Response.CommandResponse response = null;
		// The format is always png; only optimize and compress change, set per command type by
		// parseCommand.
		type = "png";
		
		try
		{
			data = model.getPartImage(partID, type, optimize, compress);
			if (data != null)
			{
				// Status 17 marks a successful image response whose object is the ToolkitImageData
				// from the model.
				response = new Response.CommandResponse(command, 17);
				response.setDescription(IMAGE_CAPTURE_SUCCEEDED);
				response.setResponseObject(data);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(IMAGE_CAPTURE_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}

	/**
	 * Gets the metadata for the given part
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 * @return
	 */
	private Response.CommandResponse getMetaData(HCIViewModel model,
			String partID, Request.Command command)
	{
		Metadata metaData = null;
		Response.CommandResponse response = null;
		try
		{
			// Calls the model's getPartMetaData; getMetaDataUnoptimized differs only by calling
			// getSinglePartMetadata, and both answer a non-null result with status 33.
			metaData = model.getPartMetaData(partID);
			if (metaData != null)
			{
				response = new Response.CommandResponse(command, 33);
				response.setDescription(METADATA_RETRIEVAL_SUCCEEDED);
				response.setResponseObject(metaData);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(METADATA_RETRIEVAL_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}

	/**
	 * Gets the metadata for a single part
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 * @return
	 */
	private Response.CommandResponse getMetaDataUnoptimized(
			HCIViewModel model, String partID, Request.Command command)
	{
		Metadata metaData = null;
		Response.CommandResponse response = null;
		
		try
		{
			metaData = model.getSinglePartMetadata(partID);
			if (metaData != null)
			{
				response = new Response.CommandResponse(command, 33);
				response.setDescription(METADATA_RETRIEVAL_SUCCEEDED);
				response.setResponseObject(metaData);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(METADATA_RETRIEVAL_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Gets valid property values for the given part's property
	 * 
	 * @param model
	 * @param partID
	 * @param command
	 * @return
	 */
	private Response.CommandResponse getValidPropertyValues(HCIViewModel model,
			String partID, Request.Command command)
	{
		PropertyData data = null;
		Response.CommandResponse response = null;
		
		try
		{
			// CMD_GET_PROPERTY_DEFAULT asks the model for defaults, and the other type routed here
			// asks for valid values. Both results share status 65 and the same success
			// description.
			data = command.getCommandType() == Request.Command.Type.CMD_GET_PROPERTY_DEFAULT
				? model.getPartPropertyDefaults(partID, command.getPropertyName())
				: model.getValidPartPropertyValues(partID, command.getPropertyName());
			if (data != null)
			{
				response = new Response.CommandResponse(command, 65);
				response.setDescription(GET_VALID_PROP_VALUES_SUCCEEDED);
				response.setResponseObject(data);
			}
			else
			{
				response = new Response.CommandResponse(command, Response.CommandResponse.NAK);
				response.setDescription(GET_VALID_PROP_VALUES_FAILED);
			}
		}
		catch (RendererException e)
		{
			response = new Response.CommandResponse(command, Response.CommandResponse.ERROR);
			response.setDescription(e.getMessage());
		}
		
		return response;
	}

	
	/**
	 * Generates a random identifier of KEY_LENGTH characters followed by
	 * their hash code, to be associated with each interface.
	 * 
	 * @return String
	 */
	private String generateKey()
	{
		String nKey = null;
		try
		{
			// Each of the KEY_LENGTH bytes comes from rand(97, 90), which yields 97 to 104. The
			// modulus is 97 - 90 + 1 = 8, which gives a remainder of 0 to 7 once the sign is
			// removed, and that is added to 97.
			byte[] next = new byte[KEY_LENGTH];

			for (int i = 0; i < KEY_LENGTH; i++)
				next[i] = (byte) rand(97, 90);

			// The bytes become a String in the platform default charset. The key is that string
			// followed by its hashCode in decimal, which can start with a minus sign, so key
			// length varies.
			nKey = new String(next);

			return nKey + nKey.hashCode();
		}
		catch (Exception ex)
		{
			// On an exception nKey is returned as far as it got: null if the String was not built
			// yet, otherwise the random part without its suffix.
			return nKey;
		}
	}

	/**
	 * Returns n plus a non-negative random offset smaller than |n - m + 1|.
	 * 
	 * @param n
	 * @param m
	 * @return int - the random value.
	 */
	private int rand(int n, int m)
	{
		// Java's % keeps the sign of the dividend, so for modulus 8, r lies in -7 to 7 before the
		// sign flip. For example, nextInt() = -13 gives -13 % 8 = -5, which becomes 5, so the
		// result is 97 + 5 = 102.
		int r = random.nextInt() % (n - m + 1);
		if (r < 0) r = -r;
		r += n;

		return r;
	}
}
