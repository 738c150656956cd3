/*
 * Project definition error as a ContextServiceException subtype, so any catch of
 * ContextServiceException, such as around the IContextService calls declaring it, also receives
 * it; the constructors forward message and cause unchanged.
 */
package com.ellelia.jtest.controller.api.exceptions;

import com.ellelia.jtest.context.api.exceptions.ContextServiceException;

/**
 * Exception used to signal project definition errors.
 */
public class ProjectDefinitionException extends ContextServiceException
{
	private static final long serialVersionUID = -1221123202633505482L;

	public ProjectDefinitionException( final String message )
	{
		super( message );
	}

	public ProjectDefinitionException( final Throwable cause )
	{
		super( cause );
	}

	public ProjectDefinitionException( final String message, final Throwable cause )
	{
		super( message, cause );
	}

}
