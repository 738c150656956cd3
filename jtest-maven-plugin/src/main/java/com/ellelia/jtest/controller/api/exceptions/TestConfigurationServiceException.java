/*
 * Checked exception for test configuration service errors that extends Exception directly rather
 * than ContextServiceException; its constructors forward a message, a cause or both to Exception
 * unchanged.
 */
package com.ellelia.jtest.controller.api.exceptions;

/**
 * Exception used to signal test configuration service-specific errors.
 */
public class TestConfigurationServiceException extends Exception
{			
	private static final long serialVersionUID = -192064410318687489L;

	public TestConfigurationServiceException( final String message )
	{
		super( message );
	}

	public TestConfigurationServiceException( final Throwable cause )
	{
		super( cause );
	}

	public TestConfigurationServiceException( final String message, final Throwable cause )
	{
		super( message, cause );
	}
}
