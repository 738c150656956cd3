/*
 * Holds one tool's licence definition, whose fields are all set once through the constructor and
 * read through getters; ILicenseDefinitionProvider returns it. The arrays are stored and returned
 * as the same objects, not copies, so a change made through any holder is seen by every other
 * holder.
 */
package com.ellelia.xtest.services.api.license;

/**
 * Everything a tool can be licensed for: the tool, its editions (current and legacy), its main
 * feature and all its features.
 */
public class LicenseDefinition {

  private final LicenseControllerInfo toolInfo;
  private final String parentToolKey;
  /**
   * The constructor checks nothing, so null or empty arrays are kept exactly as given.
   */
  private final LicenseEdition[] editions;
  private final LicenseEdition[] legacyEditions;
  private final LicenseFeature mainFeature;
  private final LicenseFeature[] features;
  private final String productId;
  private final String description;

  public LicenseDefinition(LicenseControllerInfo toolInfo, String parentToolKey, LicenseEdition[] editions,
      LicenseEdition[] legacyEditions, LicenseFeature mainFeature, LicenseFeature[] features, String productId,
      String description) {
    this.toolInfo = toolInfo;
    this.parentToolKey = parentToolKey;
    this.editions = editions;
    this.legacyEditions = legacyEditions;
    this.mainFeature = mainFeature;
    this.features = features;
    this.productId = productId;
    this.description = description;
  }

  public LicenseControllerInfo getToolInfo() {
    return toolInfo;
  }

  public String getParentToolKey() {
    return parentToolKey;
  }

  public LicenseEdition[] getEditions() {
    return editions;
  }

  public LicenseEdition[] getLegacyEditions() {
    return legacyEditions;
  }

  public LicenseFeature getMainFeature() {
    return mainFeature;
  }

  public LicenseFeature[] getFeatures() {
    return features;
  }

  public String getProductId() {
    return productId;
  }

  public String getDescription() {
    return description;
  }
}
