package com.ellelia.jtest.plugin;

/**
 * Java versions a target JVM can have, oldest first.
 */
public enum EJDKVersion {
  Java8, Java9;

  public boolean isJDKEqualsOrHigher(EJDKVersion version) {
    return compareTo(version) >= 0;
  }
}
