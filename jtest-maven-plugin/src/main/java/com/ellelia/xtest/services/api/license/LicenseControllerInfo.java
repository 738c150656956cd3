/*
 * Holds a licensed tool's key, its name and its licence version as separate major and minor
 * numbers. All of them are set once in the constructor and then only read. LicenseDefinition
 * carries one of these as its tool info.
 */
package com.ellelia.xtest.services.api.license;

/**
 * The licensed tool: its key, name and licence version.
 */
public class LicenseControllerInfo {

  private final String key;
  private final String name;
  private final int majorVersion;
  private final int minorVersion;

  public LicenseControllerInfo(String key, String name, int majorVersion, int minorVersion) {
    this.key = key;
    this.name = name;
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public int getMajorVersion() {
    return majorVersion;
  }

  public int getMinorVersion() {
    return minorVersion;
  }
}
