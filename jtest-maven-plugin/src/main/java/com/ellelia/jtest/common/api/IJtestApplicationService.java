package com.ellelia.jtest.common.api;

/**
 * Service describing the application Jtest runs in.
 */
public interface IJtestApplicationService {

  enum EIDEType {
    Eclipse, IntelliJ, NetBeans
  }

  /**
   * @return the IDE the application runs in, or null when it runs in none.
   */
  EIDEType getIDEType();
}
