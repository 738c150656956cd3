package com.ellelia.xtest.services.api.license;

/**
 * A licensable feature: the key a licence names it by and its display name.
 */
public class LicenseFeature {

  private final String key;
  private final String name;

  public LicenseFeature(String key, String name) {
    this.key = key;
    this.name = name;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }
}
