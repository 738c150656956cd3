package com.ellelia.xtest.services.api.license;

import java.util.List;

/**
 * Provides a tool's licence definition and the features each of its functions and limits requires.
 */
public interface ILicenseDefinitionProvider {

  LicenseDefinition getLicenseDefinition();

  /**
   * @return the features the function featureId requires, or null for an unknown id.
   */
  RequiredFeatures getRequiredFeatures(String featureId);

  /**
   * @return the requirements, each with the value it grants, for the limit limitId, or null for
   *         an unknown id.
   */
  List<RequiredFeatures> getRequiredFeaturesForLimit(String limitId);

  /**
   * @return the signature of the definition.
   */
  String getSignature();
}
