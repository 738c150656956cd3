/*
 * Checks the license definition provider with the test IDE service found through
 * META-INF/services: its definition has the same features and first-edition features as the NoUTA
 * schema and is built only once. Feature lookup is by exact name: a disabled name gives
 * ALWAYS_DISABLE and a wrongly cased name gives null.
 */
package com.ellelia.jtest.common.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ellelia.jtest.common.license.JtestLicense.ELicenseSchema;
import com.ellelia.xtest.services.api.license.LicenseDefinition;
import com.ellelia.xtest.services.api.license.RequiredFeatures;

import org.junit.Test;

public class JtestLicenseDefinitionProviderTest {

  private final JtestLicenseDefinitionProvider provider = new JtestLicenseDefinitionProvider();

  @Test
  public void netBeansServiceGivesNoUtaDefinition() {
    LicenseDefinition definition = provider.getLicenseDefinition();
    LicenseDefinition noUta = JtestLicense.createLicenseDefinition(ELicenseSchema.NoUTA);
    assertArrayEquals(noUta.getFeatures(), definition.getFeatures());
    assertArrayEquals(noUta.getEditions()[0].getFeatures(), definition.getEditions()[0].getFeatures());
    // The second call returns the same instance, so the definition is kept after it is first
    // built.
    assertSame(definition, provider.getLicenseDefinition());
  }

  @Test
  public void disabledAndUnknownFeaturesAreRefused() {
    assertSame(RequiredFeatures.ALWAYS_DISABLE, provider.getRequiredFeatures("Rule-Wizard"));
    assertNull(provider.getRequiredFeatures("coverage"));
    assertSame(JtestLicense.COVERAGE_FEATURE, provider.getRequiredFeatures("Coverage").getFeatures()[0]);
  }
}
