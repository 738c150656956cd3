package com.ellelia.jtest.plugin.exception;

/**
 * The boot classpath of the JDK cannot be found.
 */
public class BootClasspathNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public BootClasspathNotFoundException(String message) {
    super(message);
  }
}
