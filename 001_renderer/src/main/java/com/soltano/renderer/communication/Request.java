/*
 * A serializable batch of Commands bound to one InterfaceID, with an optional Session attached
 * afterwards. Commands keep their list order, either appended at the end or inserted at a
 * position, and callers read them back only through a read-only view. Each Command carries a Type
 * from the enum plus whichever optional fields that type uses. Those fields start as null, the
 * index starts as INDEX_LAST and the type is whatever the constructor was given.
 */
package com.soltano.renderer.communication;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//helper class for remoting request
public class Request implements Serializable
{
	private static final long serialVersionUID = 2359887715206060335L;
	
	private List<Command> commandList = new ArrayList<Command>(100);
	private InterfaceID iface = null;
	private Session session = null;
	
	public Request(InterfaceID id)
	{
		iface = id;
	}
	
	public InterfaceID getInterfaceID()
	{
		return iface;
	}
	
	/**
	 * toArray into a Command[] checks each element's runtime type before anything is added. A raw
	 * list holding a non-Command throws ArrayStoreException and leaves commandList unchanged.
	 */
	public void addAll(List<Command> command) throws ArrayStoreException
	{
		command.toArray(new Command[0]);		// this might throw an ArrayStoreException.
		commandList.addAll(command);
	}
	
	public void appendCommand(Command command)
	{
		commandList.add(command);
	}
	
	public void appendCommand(Command command, int index)
	{
		// List.add with an index throws IndexOutOfBoundsException unless 0 <= index <=
		// getCommandCount(). For example, index 2 on a three-command list puts the command in
		// third place.
		commandList.add(index, command);
	}
	
	public void removeCommand(int index)
	{
		commandList.remove(index);
	}
	
	public void removeCommand(Command command)
	{
		// Command does not override equals, so this removes the first entry that is the same
		// object.
		commandList.remove(command);
	}
	
	public void clearCommands()
	{
		commandList.clear();
	}
	
	public int getCommandCount()
	{
		return commandList.size();
	}
	
	public List<Command> getCommands()
	{
		// A live read-only view, so commands added later still show up in it.
		return Collections.unmodifiableList(commandList);
	}
	
	public Session getSession()
	{
		return session;
	}
	
	public void setSession(Session session)
	{
		this.session = session;
	}
	
	public boolean isEmpty()
	{
		// True only when the list holds no commands.
		if(commandList != null && commandList.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * One instruction inside a Request. Which fields matter depends on commandType.
	 */
	public static class Command implements Serializable
	{
		private static final long serialVersionUID = -5820884276942766251L;
		private String partName = null;
		private String parentPartName = null;
		private String propertyName = null;
		private PropertyData propertyValue = null;
		private String eventName = null;
		private InterfaceID interfaceID = null;
		private String partClass = null;
		/**
		 * Defaults to INDEX_LAST.
		 */
		private Integer index = INDEX_LAST;
		private String uimlBase = null;
		private String newPartName = null;
		private URI baseURI = null;
		
		/**
		 * Index sentinels: 0 means first and -1 means last. new Integer makes distinct objects, so
		 * compare with equals rather than ==.
		 */
		public static final Integer INDEX_FIRST = new Integer(0);
		public static final Integer INDEX_LAST = new Integer(-1);
		
		// enumeration of possible commands.
		public static enum Type
		{
			NONE,
			CMD_ADD_PART,
			CMD_REMOVE_PART,
			CMD_MOVE_PART,
			CMD_CHANGE_PART_ID,
			CMD_SET_PROPERTY,
			CMD_SET_DEFAULT_PROPERTY,
			CMD_GET_VALID_PROPERTY_VALUES,
			CMD_GET_PROPERTY_DEFAULT,
			CMD_REGISTER_EVENT_HANDLER,
			CMD_DEREGISTER_EVENT_HANDLER,
			CMD_GET_IMAGE,
			CMD_GET_METADATA,
			CMD_GET_METADATA_UNOPTIMIZED,
			CMD_CREATE_INTERFACE,
			CMD_DESTROY_INTERFACE,
			CMD_SET_TOOLKIT_PROPERTY,
			CMD_GET_TOOLKIT_PROPERTY,
			CMD_GET_ALL_TOOLKIT_PROPERTIES,
			CMD_GET_IMAGE_UNOPTIMIZED,
			CMD_GET_IMAGE_UNCOMPRESSED,
		}
		
		private Type commandType = Type.NONE;
		
		public Command(Type type)
		{
			commandType = type;
		}
		
		public Type getCommandType()
		{
			return commandType;
		}
		
		public URI getBaseURI()
		{
			return baseURI;
		}
		
		public void setBaseURI(URI baseURI)
		{
			this.baseURI = baseURI;
		}
		
		public String getEventName()
		{
			return eventName;
		}
		
		public void setEventName(String eventName)
		{
			this.eventName = eventName;
		}
		
		public Integer getIndex()
		{
			return index;
		}
		
		public void setIndex(Integer index)
		{
			this.index = index;
		}
		
		public InterfaceID getInterfaceID()
		{
			return interfaceID;
		}
		
		public void setInterfaceID(InterfaceID interfaceID)
		{
			this.interfaceID = interfaceID;
		}
		
		public String getNewPartName()
		{
			return newPartName;
		}
		
		public void setNewPartName(String newPartName)
		{
			this.newPartName = newPartName;
		}
		
		public String getParentPartName()
		{
			return parentPartName;
		}
		
		public void setParentPartName(String parentPartName)
		{
			this.parentPartName = parentPartName;
		}
		
		public String getPartClass()
		{
			return partClass;
		}
		
		public void setPartClass(String partClass)
		{
			this.partClass = partClass;
		}
		
		public String getPartName()
		{
			return partName;
		}
		
		public void setPartName(String partName)
		{
			this.partName = partName;
		}
		
		public String getPropertyName()
		{
			return propertyName;
		}
		
		public void setPropertyName(String propertyName)
		{
			this.propertyName = propertyName;
		}
		
		public PropertyData getPropertyValue()
		{
			return propertyValue;
		}
		
		public void setPropertyValue(PropertyData propertyValue)
		{
			this.propertyValue = propertyValue;
		}
		
		public String getUimlBase()
		{
			return uimlBase;
		}
		
		public void setUimlBase(String uimlBase)
		{
			this.uimlBase = uimlBase;
		}
		
		@Override
		public String toString()
		{
			StringBuffer buff = new StringBuffer();
			
			// print the command type.
			buff.append("Command Type: "+commandType+" Part: "+partName);
			// The value is printed only for CMD_SET_PROPERTY, and propertyValue must be set then
			// or this throws NullPointerException.
			if(commandType == Type.CMD_SET_PROPERTY)
				buff.append(" Property: "+propertyName+" Value: "+propertyValue.getData());
			
			return buff.toString();
		}
	}
}
