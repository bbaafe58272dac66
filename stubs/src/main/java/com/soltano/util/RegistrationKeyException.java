/*
 * Stand-in for the maker's RegistrationKeyException: the refusal of the
 * registration check.
 */
package com.soltano.util;

public class RegistrationKeyException extends Exception
{
	public RegistrationKeyException(String message)
	{
		super(message);
	}
}
