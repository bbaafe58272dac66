package com.soltano.renderer.communication;

import java.io.Serializable;
import java.net.URL;
import java.util.Objects;

/**
 * This class contains all the interface IDs necessary to 
 * process and represent an interface including the client
 * and toolkit ID and the client and server URLs.
 * 
 */
public class InterfaceID implements Serializable
{
	private static final long serialVersionUID = -4666411588882335158L;

	private Object clientID = null;				// identifies the client.
	private Object toolkitID = null;			// identifies the toolkit.
	private URL client = null;					// the URL of the client.
	/**
	 * Transient, so after deserialization the server URL is always null.
	 */
	private transient URL server = null;		// the URL of the server; not serialized.
	
	// keys for toolkit properties
	public static final String TOOLKIT_TYPE = "toolkitType";
	public static final String TOOLKIT_CONCRETE = "toolkitConcrete";
	public static final String TOOLKIT_META = "toolkitMeta";
	public static final String SUPPORTED_DESIGN_VIEWS = "supportedDesignViews";
	public static final String SUPPORTED_LOOK_AND_FEELS = "supportedLookAndFeels";
	
	public InterfaceID(Object clientID, Object toolkitID, URL client, URL server)
	{
		this.clientID = clientID;
		this.toolkitID = toolkitID;
		this.client = client;
		this.server = server;
	}
	
	/**
	 * @return	An object identifying the client.
	 */
	public Object getClientID()
	{
		return clientID;
	}
	
	/**
	 * @return	An object identifying the toolkit.
	 */
	public Object getToolkitID()
	{
		return toolkitID;
	}
	
	/**
	 * @return	the client URL, possibly null.
	 */
	public URL getClient()
	{
		return client;
	}
	
	/**
	 * @return	the server URL, possibly null.
	 */
	public URL getServer()
	{
		return server;
	}
	
	/**
	 * Equality uses only the client and toolkit IDs; the URLs are ignored. Both IDs must be
	 * non-null here or this throws NullPointerException. hashCode uses the same two IDs.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object instanceof InterfaceID)
		{
			InterfaceID id = (InterfaceID)object;
			if(clientID.equals(id.clientID) && toolkitID.equals(id.toolkitID))
				return true;
			else
				return false;
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(clientID, toolkitID);
	}
}
