package com.ellelia.jtest.plugin.exception;

/**
 * A required argument of jtestcli is missing.
 */
public class RequiredArgException extends Exception {

  private static final long serialVersionUID = 1L;

  public RequiredArgException(String message) {
    super(message);
  }
}
