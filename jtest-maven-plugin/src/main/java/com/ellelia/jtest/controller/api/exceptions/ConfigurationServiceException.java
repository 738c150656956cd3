/*
 * Checked exception for configuration service errors; its three constructors accept a message, a
 * cause, or both and pass them unchanged to Exception.
 */
package com.ellelia.jtest.controller.api.exceptions;

/**
 * Exception used to signal configuration service-specific errors.
 */
public class ConfigurationServiceException extends Exception
{
	public ConfigurationServiceException( final String message )
	{
		super( message );
	}

	public ConfigurationServiceException( final Throwable cause )
	{
		super( cause );
	}

	public ConfigurationServiceException( final String message, final Throwable cause )
	{
		super( message, cause );
	}
}
