package com.soltano.renderer.communication;

import com.soltano.renderer.ex.SessionCountExceededException;

import java.io.Serializable;

/**
 * A session bound to an InterfaceID and a session variable.  The session
 * counts its references and refuses more than MAX_SESSIONS of them.
 *
 */
public class Session implements Serializable
{
	private static final long serialVersionUID = 4396597390925420109L;
	public static final int MAX_SESSIONS = 10;
	
	private InterfaceID interfaceID = null;
	private Serializable sessionVariable = null;
	private int sessionCount = 0;
	
	public Session(InterfaceID interfaceID, Serializable sessionVariable)
	{
		this.interfaceID = interfaceID;
		this.sessionVariable = sessionVariable;
	}
	
	public void referenceSession() throws SessionCountExceededException
	{
		// A refused reference leaves the count as it was.
		if(sessionCount >= MAX_SESSIONS)
			throw new SessionCountExceededException(sessionCount + 1);
		sessionCount++;
	}
	
	public void unreferenceSession()
	{
		// Clamped at zero, so extra unreferences cannot push the count negative.
		sessionCount--;
		if(sessionCount < 0)
			sessionCount = 0;	// fail safe is, for once, easy.
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(object instanceof Session)
		{
			// interfaceID and sessionVariable must be non-null on this object. The reference count
			// plays no part in equality.
			if(interfaceID.equals(((Session)object).interfaceID) && sessionVariable.equals(((Session)object).sessionVariable))
				return true;
			else
				return false;
		}
		else
			return super.equals(object);
	}
	
	/**
	 * Returns the sum of the hash codes of the interface ID and the session variable.
	 */
	@Override
	public int hashCode()
	{
		// Kept consistent with equals, which also ignores the reference count.
		return interfaceID.hashCode()+sessionVariable.hashCode();
	}
}
