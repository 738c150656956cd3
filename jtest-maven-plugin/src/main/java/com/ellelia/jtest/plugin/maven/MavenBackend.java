package com.ellelia.jtest.plugin.maven;

import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger.Level;

/**
 * Routes the instrumentation library's log to the Maven log.
 */
public final class MavenBackend {

  private MavenBackend() {
  }

  /**
   * Each message goes to the Maven level of the same name; plain messages are logged as info.
   */
  public static RuntimeLogger.ILogEventConsumer createBackend(final LogWrapper logger) {
    return new RuntimeLogger.ILogEventConsumer() {
      public void log(String sMessage, Level level) {
        if (level == Level.DEBUG) {
          logger.debug(sMessage);
        } else if (level == Level.WARN) {
          logger.warn(sMessage);
        } else if (level == Level.ERROR) {
          logger.error(sMessage);
        } else {
          logger.info(sMessage);
        }
      }
    };
  }
}
