/*
 * Forwards each message or throwable unchanged to the Maven Log it was built with, so plugin code
 * logs through one small type.
 */
package com.ellelia.jtest.plugin.maven;

import org.apache.maven.plugin.logging.Log;

/**
 * Wraps the Log of a mojo.
 */
public class LogWrapper {

  private final Log _log;

  public LogWrapper(Log log) {
    _log = log;
  }

  public void debug(String message) {
    _log.debug(message);
  }

  public void info(String message) {
    _log.info(message);
  }

  public void warn(String message) {
    _log.warn(message);
  }

  public void error(String message) {
    _log.error(message);
  }

  public void error(Throwable throwable) {
    _log.error(throwable);
  }
}
