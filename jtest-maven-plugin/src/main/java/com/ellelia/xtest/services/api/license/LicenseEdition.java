package com.ellelia.xtest.services.api.license;

/**
 * A product edition: its key, name and the features it holds.
 */
public class LicenseEdition {

  private final String key;
  private final String name;
  private final LicenseFeature[] features;

  public LicenseEdition(String key, String name, LicenseFeature[] features) {
    this.key = key;
    this.name = name;
    this.features = features;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public LicenseFeature[] getFeatures() {
    return features;
  }
}
