/*
 * Defines a checked exception, so callers must catch or declare it. Its three constructors pass a
 * message, a cause or both straight to Exception.
 */
package com.ellelia.jtest.context.api.exceptions;

/**
 * Signals an error of a context service.
 */
public class ContextServiceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ContextServiceException( final String message )
	{
		super( message );
	}

	public ContextServiceException( final Throwable cause )
	{
		super( cause );
	}

	public ContextServiceException( final String message, final Throwable cause )
	{
		super( message, cause );
	}
}
