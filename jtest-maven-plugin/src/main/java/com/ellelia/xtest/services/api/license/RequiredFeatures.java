package com.ellelia.xtest.services.api.license;

/**
 * The licence features a function (or a limit value) requires. An empty list needs no feature;
 * {@link #ALWAYS_DISABLE}, with no list at all, can never be satisfied.
 */
public class RequiredFeatures {

  /** Needs no feature: always granted. */
  public static final RequiredFeatures ALWAYS_ENABLE = new RequiredFeatures(new LicenseFeature[0]);
  /** Granted by no licence. */
  public static final RequiredFeatures ALWAYS_DISABLE = new RequiredFeatures(null);

  private final LicenseFeature[] features;
  private final int value;

  public RequiredFeatures(LicenseFeature[] features) {
    this(features, 0);
  }

  /**
   * @param value the limit value granted when the features are held (-1 for unlimited).
   */
  public RequiredFeatures(LicenseFeature[] features, int value) {
    this.features = features;
    this.value = value;
  }

  /**
   * @return the features, or null for {@link #ALWAYS_DISABLE}.
   */
  public LicenseFeature[] getFeatures() {
    return features;
  }

  public int getValue() {
    return value;
  }
}
