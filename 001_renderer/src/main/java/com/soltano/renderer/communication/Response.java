/*
 * A serializable list of CommandResponses, each holding a status bitmask, an optional result
 * object and the Command that produced it. isOk, getImage and getMetadata scan that list in order
 * and read the status bits to decide the outcome or pick out a typed result.
 */
package com.soltano.renderer.communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Contains a response, consisting of a list of serializable
 * CommandResponse objects and flags for each command.
 */
public class Response implements Serializable
{
	private static final long serialVersionUID = 2809716748196532546L;

	private List<CommandResponse> commandResponseList = null;

	public boolean isOk()
	{
		// An empty list gives true. Otherwise each response must carry the ACK bit: status
		// ACK|IMAGE (0x11) passes, while NAK (0x02) returns false.
		ListIterator<CommandResponse> i = getCommandResponseList().listIterator();

		while(i.hasNext())
		{
			CommandResponse resp = i.next();
			if((resp.getStatus() & CommandResponse.ACK) == 0)
				return false;
		}

		return true;
	}

	public ToolkitImageData getImage()
	{
		// Returns the object of the first response whose status has the IMAGE bit, or null if none
		// does. The cast throws ClassCastException if that object is not a ToolkitImageData.
		ListIterator<CommandResponse> i = commandResponseList.listIterator();

		while(i.hasNext())
		{
			CommandResponse resp = i.next();
			if((resp.getStatus() & CommandResponse.IMAGE) > 0)
				return (ToolkitImageData)resp.getResponseObject();
		}

		return null;
	}

	public Metadata getMetadata()
	{
		ListIterator<CommandResponse> i = commandResponseList.listIterator();

		while(i.hasNext())
		{
			CommandResponse resp = i.next();
			// Same scan as getImage, keyed on the METADATA bit (0x20).
			if((resp.getStatus() & CommandResponse.METADATA) > 0)
				return (Metadata)resp.getResponseObject();
		}

		return null;
	}

	public Response()
	{
		super();
		// 100 is only the starting capacity; the list grows without limit.
		commandResponseList = new ArrayList<CommandResponse>(100);
	}

	public List<CommandResponse> getCommandResponseList()
	{
		return Collections.unmodifiableList(commandResponseList);
	}

	public void appendCommandResponse(CommandResponse response)
	{
		commandResponseList.add(response);
	}

	/**
	 * Reports failure by returning false rather than throwing. An index outside 0..size makes
	 * List.add throw, and the message goes to standard output.
	 */
	public boolean insertCommandResponse(CommandResponse response, int index)
	{
		boolean ret = false;

		try
		{
			commandResponseList.add(index,response);
			ret = true;
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		return ret;
	}

	public static class CommandResponse implements Serializable
	{
		private static final long serialVersionUID = -8596543823635702867L;

		/**
		 * Each flag is a distinct bit, so flags are OR'd together and tested with &. For example,
		 * ACK|METADATA = 0x21 is both acknowledged and carrying metadata.
		 */
		public final static int NONE                  = 0x0000;
		public final static int ACK                   = 0x0001;
		public final static int NAK                   = 0x0002;
		public final static int ERROR                 = 0x0004;
		public final static int WARNING               = 0x0008;
		public final static int IMAGE                 = 0x0010;
		public final static int METADATA              = 0x0020;
		public final static int PROPERTYDATA          = 0x0040;
		public final static int INTERFACEID           = 0x0080;
		public final static int DESCRIPTORLIST        = 0x0100;

		/**
		 * Description and resource name start as empty strings, not null.
		 */
		private String description = "";
		private String resourceName = "";
		private int status = NONE;
		private Object responseObject = null;
		/**
		 * The Request.Command this response answers, given at construction and never changed.
		 */
		private Request.Command originator = null;

		public CommandResponse(Request.Command originatingCommand, int status)
		{
			this.status = status;
			this.originator = originatingCommand;
		}

		public String getDescription()
		{
			return description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public Request.Command getOriginator()
		{
			return originator;
		}

		public String getResourceName()
		{
			return resourceName;
		}

		public void setResourceName(String resourceName)
		{
			this.resourceName = resourceName;
		}

		public int getStatus()
		{
			return status;
		}

		public Object getResponseObject()
		{
			return responseObject;
		}

		public void setResponseObject(Object responseObject)
		{
			this.responseObject = responseObject;
		}
	}
}
