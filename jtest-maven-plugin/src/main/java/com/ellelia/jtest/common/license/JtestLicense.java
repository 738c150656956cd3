/*
 * Builds the license definition for the tool by grouping a fixed set of license features into a
 * desktop edition and an automation (server) edition. It also builds a list of all features and
 * packs everything, with the controller info, into a LicenseDefinition. The feature constants are
 * package-visible so the definition provider in the same package can map capability IDs to the
 * very same instances. createLicenseDefinition is the only entry point, and the class cannot be
 * instantiated. The schema argument only changes which features each list holds; edition keys and
 * names stay the same.
 */
package com.ellelia.jtest.common.license;

import com.ellelia.xtest.services.api.license.LicenseControllerInfo;
import com.ellelia.xtest.services.api.license.LicenseDefinition;
import com.ellelia.xtest.services.api.license.LicenseEdition;
import com.ellelia.xtest.services.api.license.LicenseFeature;

/**
 * Manages flags that correspond to Jtest license modules 
 */
public final class JtestLicense {

  private static final int LIC_MAJOR_VER = 10;
  private static final int LIC_MINOR_VER = 4;
  private static final String APP_KEY = "jtest!";
  private static final String APP_NAME = "Jtest";
  /**
   * Controller info combines the application key and display name with license version 10.4, taken
   * from the two version constants; every definition this class builds shares it.
   */
  private static final LicenseControllerInfo LIC_TOOL_INFO = new LicenseControllerInfo(APP_KEY, APP_NAME, LIC_MAJOR_VER,
      LIC_MINOR_VER);
  // special constant with parasoft application info
  public static final LicenseFeature MAIN_FEATURE = new LicenseFeature("jtest!", "Jtest");

  /**
   * Each feature pairs a license key with a display name; the provider uses these same instances
   * in its requirements, so changing a key here changes both the definition and every check made
   * against it.
   */
  static final LicenseFeature STANDARDS_FEATURE = new LicenseFeature("jtest! Coding Standards", "Static Analysis");
  static final LicenseFeature COMMAND_LINE_FEATURE = new LicenseFeature("jtest! Command Line Mode", "Command Line");
  static final LicenseFeature FLOW_ANALYSIS_FEATURE = new LicenseFeature("jtest! Flow Analysis", "Flow Analysis");
  static final LicenseFeature AUTOMATION_FEATURE = new LicenseFeature("jtest! Automation", "Automation");
  static final LicenseFeature UNIT_TEST_FEATURE = new LicenseFeature("jtest! Unit Test", "Unit Test");
  static final LicenseFeature COVERAGE_FEATURE = new LicenseFeature("jtest! Coverage", "Coverage");
  static final LicenseFeature DESKTOP_CMDLINE_FEATURE = new LicenseFeature("jtest! Desktop Command Line",
      "Desktop Command Line");
  static final LicenseFeature DTP_PUBLISH_FEATURE = new LicenseFeature("jtest! DTP Publish", "DTP Publish");
  static final LicenseFeature UT_BULK_CREATION_FEATURE = new LicenseFeature("jtest! Unit Test Bulk Creation",
      "Unit Test Bulk Creation");
  static final LicenseFeature UT_SPRING_FEATURE = new LicenseFeature("jtest! Unit Test Spring Framework",
      "Unit Test Spring Framework");
  static final LicenseFeature CBT_FEATURE = new LicenseFeature("jtest! Change Based Testing",
      "Change Based Testing");
  
  private static final String DESKTOP_EDITION_KEY = "desktop_edition";
  private static final String DESKTOP_EDITION_NAME = "Desktop Edition";
  private static final String SERVER_EDITION_KEY = "server_edition";
  private static final String SERVER_EDITION_NAME = "Automation Edition";

  /**
   * Passed as the legacy editions argument; being empty, the definition declares no legacy
   * edition.
   */
  private static final LicenseEdition[] LEGACY_LICENSE_EDITIONS = new LicenseEdition[0];

  /**
   * NoUTA drops bulk creation, Spring and change-based testing wherever the Standard lists hold
   * them, and also drops coverage and DTP publish from the automation edition.
   */
  public enum ELicenseSchema {
      Standard, NoUTA
  }

  private JtestLicense() {
  }

  public static LicenseDefinition createLicenseDefinition(ELicenseSchema schema) {

    // Feeds the definition's all-features argument; under Standard it includes the desktop
    // command-line and change-based-testing features, which neither edition grants.
    LicenseFeature[] all = new LicenseFeature[] { //
        MAIN_FEATURE, STANDARDS_FEATURE, FLOW_ANALYSIS_FEATURE, UNIT_TEST_FEATURE, COVERAGE_FEATURE, AUTOMATION_FEATURE, DESKTOP_CMDLINE_FEATURE,
        DTP_PUBLISH_FEATURE, UT_BULK_CREATION_FEATURE, UT_SPRING_FEATURE, CBT_FEATURE //
    };

    LicenseFeature[] desktop = new LicenseFeature[] { //
        MAIN_FEATURE, STANDARDS_FEATURE, UNIT_TEST_FEATURE, COVERAGE_FEATURE, UT_BULK_CREATION_FEATURE, 
        UT_SPRING_FEATURE //
    };

    // The automation edition adds automation, flow analysis and DTP publish but lacks the bulk
    // creation and Spring features that the desktop edition has.
    LicenseFeature[] automation = new LicenseFeature[] { //
        MAIN_FEATURE, AUTOMATION_FEATURE, STANDARDS_FEATURE, FLOW_ANALYSIS_FEATURE, UNIT_TEST_FEATURE, //
        COVERAGE_FEATURE, DTP_PUBLISH_FEATURE //
    };

    // Only NoUTA replaces the three arrays, so Standard and any schema constant added later reach
    // the default branch and keep the lists built above.
    switch (schema) {
    case NoUTA: {
      all = new LicenseFeature[] { //
          MAIN_FEATURE, STANDARDS_FEATURE, FLOW_ANALYSIS_FEATURE, UNIT_TEST_FEATURE, COVERAGE_FEATURE, 
          AUTOMATION_FEATURE, DESKTOP_CMDLINE_FEATURE, DTP_PUBLISH_FEATURE, //
      };

      desktop = new LicenseFeature[] { //
          MAIN_FEATURE, STANDARDS_FEATURE, UNIT_TEST_FEATURE, COVERAGE_FEATURE, //
      };

      automation = new LicenseFeature[] { //
          MAIN_FEATURE, AUTOMATION_FEATURE, STANDARDS_FEATURE, FLOW_ANALYSIS_FEATURE, UNIT_TEST_FEATURE //
      };
    }
    break;
    default:
      // use Standard
      break;
    }

    // Editions are built after the switch so they pick up whichever arrays the schema selected.
    LicenseEdition desktopEdition = new LicenseEdition(DESKTOP_EDITION_KEY, DESKTOP_EDITION_NAME, desktop);
    LicenseEdition serverEdition = new LicenseEdition(SERVER_EDITION_KEY, SERVER_EDITION_NAME, automation);
   
    LicenseEdition[] editions = new LicenseEdition[] { desktopEdition, serverEdition };
    // The definition receives the version info, both editions in desktop-then-server order, the
    // empty legacy list, the main feature and the full feature list.
    return new LicenseDefinition(LIC_TOOL_INFO, null, editions, LEGACY_LICENSE_EDITIONS, MAIN_FEATURE, all, "jtest", null);
  }
  
}
