package com.ellelia.jtest.controller.api.exceptions;

/**
 * Signals that the exit code for the execution has been determined.
 */
public class ExitCodeException extends Exception
{
	private static final long serialVersionUID = 2074424826783558872L;

	/**
	 * Stays 0 unless set. The default constructor gives exit code 0 with no reason.
	 */
	private int _iExitCode = 0;
	
	private String _sReason = null;

	/**
	 * Default constructor
	 *
	 */
	public ExitCodeException()
	{
		_iExitCode = 0;	
	}
	
	/**
	 * Exit code and an optional reason constructor.
	 * @param exitCode - Exit code value for the execution
	 * @param reason - optional reason for the exit
	 */
	public ExitCodeException( int exitCode, String reason )
	{
		_iExitCode = exitCode;
		_sReason = reason;
	}
	
	/**
	 * Get the exit code value
	 * @return the exit code value
	 */
	public int getExitCode()
	{
		return _iExitCode;
	}
	
	
	/**
	 * Determine whether a reason is provided for the exit code.
	 * @return true if an optional reason provided.
	 */
	
	public boolean isReason()
	{
		// A null reason and an empty reason both count as no reason.
		if ( null != getReason() &&  getReason().length() > 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get the reason if provided for this exit code
	 * @return  a String with the reason
	 */
	public String getReason()
	{
		return _sReason;
	}
}
