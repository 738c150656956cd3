package com.ellelia.jtest.data.api;

/**
 * Reports data problems on the standard error stream.
 */
public class Logger
{
  private static final Logger _INSTANCE = new Logger();

  private Logger() {}

  public static Logger getLogger()
  {
    return _INSTANCE;
  }

  public void error( String sMessage )
  {
    System.err.println( sMessage );
  }

  public void error( Throwable t )
  {
    t.printStackTrace( System.err );
  }
}
