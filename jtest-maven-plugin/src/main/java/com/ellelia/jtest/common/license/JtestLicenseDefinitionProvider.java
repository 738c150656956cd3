/*
 * Answers the license framework's questions for this tool: the license definition, the features
 * that unlock each named capability, the per-feature values of each named limit, and the
 * signature. The definition is built once and cached in a static field, using a schema chosen from
 * the IDE type that the application service reports. Feature and limit lookups are exact string
 * matches against fixed IDs. They return shared RequiredFeatures instances, fresh ones, or the
 * framework's always-enable and always-disable markers. Every feature referred to is one of the
 * constants of the license class in the same package.
 */
package com.ellelia.jtest.common.license;

import com.ellelia.jtest.common.api.IJtestApplicationService;
import com.ellelia.jtest.common.api.IJtestApplicationService.EIDEType;
import com.ellelia.jtest.common.license.JtestLicense.ELicenseSchema;
import com.ellelia.xtest.services.api.ServiceUtil;
import com.ellelia.xtest.services.api.license.ILicenseDefinitionProvider;
import com.ellelia.xtest.services.api.license.LicenseDefinition;
import com.ellelia.xtest.services.api.license.LicenseFeature;
import com.ellelia.xtest.services.api.license.RequiredFeatures;

import java.util.ArrayList;
import java.util.List;

public class JtestLicenseDefinitionProvider implements ILicenseDefinitionProvider {

  /**
   * Static cache filled on the first getLicenseDefinition call and never reset, so the IDE type is
   * read only once while the class stays loaded.
   */
  private static LicenseDefinition _licenseDefinition = null;

  /**
   * Constant handed back unchanged by getSignature.
   */
  private static final String SIGNATURE = "gcpqVZ8WZAiUvBcFRvQ2BQXbnIdZRnNeyuUOW3GoJDpxEYQAZRmbHEeC5H"
      + "+IK+b9CUxJNjFx+h+EM4P6889Gfi+a7HQVUA6gbNGHBmRGRYw5"
      + "+0Jxrrp6OYoycJu8cDX9ij7c7DdcM1aLNBTz754lQSLuszuAUxiqzP9C0s8tRLjlPd8"
      + "/UeFRvKFtKDU59V50jNvdp1d+olDB9lI0IQwrXiPn5gcR4kvVVEqDTYGRyzdxSvcmhWi3KivgiLc7uhNu1vgIGx7mXYMIr6FtNG"
      + "/m4BJdBA8MeJPzVyLCAsyqEqfkwPHT2eYEA3XJ0NfeigukpfZd2Z6XrlE"
      + "/+WX4ioGbYw==";
  
  /**
   * Single-feature requirements are built once and reused; the answers that combine two features,
   * or hold only the main feature, are built anew on each call.
   */
  private static final RequiredFeatures _STANDARDS_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.STANDARDS_FEATURE });
  private static final RequiredFeatures _FLOW_ANALYSIS_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.FLOW_ANALYSIS_FEATURE });
  private static final RequiredFeatures _AUTOMATION_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.AUTOMATION_FEATURE });
  private static final RequiredFeatures _UNIT_TESTING_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.UNIT_TEST_FEATURE });
  private static final RequiredFeatures _COVERAGE_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.COVERAGE_FEATURE });
  private static final RequiredFeatures _DESKTOP_CMDLINE_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE });
  private static final RequiredFeatures _UT_BULK_CREATION_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.UT_BULK_CREATION_FEATURE });
  private static final RequiredFeatures _UT_SPRING_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.UT_SPRING_FEATURE });
  private static final RequiredFeatures _CBT_REQUIRED = new RequiredFeatures(
      new LicenseFeature[] { JtestLicense.CBT_FEATURE });

  @Override
  public synchronized LicenseDefinition getLicenseDefinition() {
    if (_licenseDefinition == null) {
      ELicenseSchema schema = ELicenseSchema.Standard;
      
      // The service may be absent; a null service or a null IDE type leaves the Standard schema in
      // place.
      IJtestApplicationService jtestAppService = (IJtestApplicationService) ServiceUtil.getService(IJtestApplicationService.class);
      EIDEType ideType = jtestAppService != null? jtestAppService.getIDEType() : null;
      if (ideType != null) {
        switch (ideType) {
        // Only this IDE type switches to NoUTA; the other listed types and any constant added
        // later fall through to default and keep Standard.
        case NetBeans:   
          schema = ELicenseSchema.NoUTA;
          break;
        case Eclipse:
        case IntelliJ:
        default:
          break;
        }
      }
      
      // Stored so that later calls return the same definition instance.
      _licenseDefinition = JtestLicense.createLicenseDefinition(schema);
    }    
    return _licenseDefinition;
  }

  @Override
  public RequiredFeatures getRequiredFeatures(String featureId) {

    // IDs are compared exactly with equals on the literal, so a differently spelled or cased ID,
    // or a null featureId, falls through to the null at the end without error.
    if ("Main".equals(featureId)) {
      return new RequiredFeatures(new LicenseFeature[] { JtestLicense.MAIN_FEATURE });
    }

    else if ("Command-Line-Execution".equals(featureId)) {
      // Unlike most IDs, command-line execution names two features together, the desktop
      // command-line one and the automation one; how the two combine is decided by
      // RequiredFeatures.
      return new RequiredFeatures(
          new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE, JtestLicense.AUTOMATION_FEATURE });
    }
    
    else if ("Coding-Standards".equals(featureId)) {
      return _STANDARDS_REQUIRED;
    }

    else if ("Bug-Detective".equals(featureId)) {
      return _FLOW_ANALYSIS_REQUIRED;
    }

    else if ("XML-Report-Generation".equals(featureId)) {
      // This capability is tied to no license feature and gets the fixed enable marker.
      return RequiredFeatures.ALWAYS_ENABLE;
    }

    else if ("Team-Share-Access".equals(featureId)) {
      return new RequiredFeatures(new LicenseFeature[] { JtestLicense.MAIN_FEATURE });
    }
    
    else if ("Team-Share-Edit".equals(featureId)) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    
    else if ("Team-Share-Results-Upload".equals(featureId)) {
      return new RequiredFeatures(new LicenseFeature[] { JtestLicense.DTP_PUBLISH_FEATURE, JtestLicense.AUTOMATION_FEATURE });
    }
    
    else if ("Concerto-Access".equals(featureId)) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }

    else if ("Rule-Wizard".equals(featureId)) {
      // Answered with the fixed disable marker instead of any feature, as are the later
      // capabilities that return ALWAYS_DISABLE.
      return RequiredFeatures.ALWAYS_DISABLE;
    }

    else if ("Unit-Testing".equals(featureId)) {
      return _UNIT_TESTING_REQUIRED;
    }

    else if ("Coverage".equals(featureId)) {
      return _COVERAGE_REQUIRED;
    }

    else if ("Source-Control".equals(featureId)) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }

    else if ("Application-Monitoring".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }

    else if ("Sniffer".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }

    else if ("Parameterization".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }

    else if ("Enforce-Max-Errors".equals(featureId)) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }

    else if ("Security".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    
    else if ("Embedded-Testing".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    
    else if ("Native-Tests-Import".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    
    else if ("Email-Reports".equals(featureId)) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    
    else if ("Code-Review".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    
    else if ("Runtime-Error-Detection".equals(featureId)) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    
    else if ("Mass-Creation".equals(featureId)) {
      // Mass creation, Spring and change-based testing map to features that the NoUTA schema
      // removes from every list, so under that schema no edition contains them.
      return _UT_BULK_CREATION_REQUIRED;
    }
    
    else if ("Spring-Framework".equals(featureId)) {
      return _UT_SPRING_REQUIRED;
    }
    
    else if ("Change-Based-Testing".equals(featureId)) {
      return _CBT_REQUIRED;
    }

    // Unknown IDs return null rather than a marker, so callers must handle null.
    return null;
  }

  @Override
  public List<RequiredFeatures> getRequiredFeaturesForLimit(String limitId) {

    // The values are paired with features in a fixed order: automation gives -1, desktop
    // command-line gives 4, and the last entry, with an empty feature list, gives 1.
    if ("Max-Parallel-Jobs-Value".equals(limitId)) {
      ArrayList<RequiredFeatures> result = new ArrayList<RequiredFeatures>();
      // maximum number of parallel jobs is specific for the product edition:
      // - Desktop: 4
      // - Automation: unlimited
      result.add(new RequiredFeatures(new LicenseFeature[] { JtestLicense.AUTOMATION_FEATURE }, -1));
      result.add(new RequiredFeatures(new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE }, 4));
      result.add(new RequiredFeatures(new LicenseFeature[] {}, 1));
      return result;

    }
    else if ("Max-Testables-Value".equals(limitId)) {
      ArrayList<RequiredFeatures> result = new ArrayList<RequiredFeatures>();
      // Testables have a single entry with no features and -1, the same value the parallel-jobs
      // list gives the automation feature.
      result.add(new RequiredFeatures(new LicenseFeature[] {}, -1));
      return result;
    }

    // Any other limit ID yields null.
    return null;
  }

  @Override
  public String getSignature() {
    return SIGNATURE;
  }

}
