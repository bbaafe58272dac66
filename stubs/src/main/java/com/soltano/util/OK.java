/*
 * Stand-in for the maker's registration check (com.soltano.util.OK), which
 * cannot be had. No registration key exists for this build, so the check
 * always refuses.
 */
package com.soltano.util;

public class OK
{
	public static void check() throws RegistrationKeyException
	{
		throw new RegistrationKeyException("This renderer is not registered: no registration key is installed.");
	}
}
