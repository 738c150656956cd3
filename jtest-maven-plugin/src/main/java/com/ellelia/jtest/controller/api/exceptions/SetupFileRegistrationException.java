/*
 * Setup file registration error as a ContextServiceException subtype, so handlers catching
 * ContextServiceException also receive it; each constructor hands its message, its cause or both
 * straight to the parent.
 */
package com.ellelia.jtest.controller.api.exceptions;

import com.ellelia.jtest.context.api.exceptions.ContextServiceException;

/**
 * Exception used to signal setup file registration errors.
 */
public class SetupFileRegistrationException extends ContextServiceException
{
	public SetupFileRegistrationException( final String message )
	{
		super( message );
	}
	
	public SetupFileRegistrationException( final Throwable cause )
	{
		super( cause );
	}
	
	public SetupFileRegistrationException( final String message, final Throwable cause )
	{
		super( message, cause );
	}
}
