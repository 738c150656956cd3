/*
 * Checks how command-line switches map to property keys and how a progress total is shared out.
 * propertyKeyOf cleans the given switch and every known switch in the same way and returns the
 * property key of the first match, or null when none matches.
 */
package com.ellelia.jtest.controller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellelia.jtest.controller.api.analyzers.IAnalyzerAttacherService.IProgressDistribution;
import com.ellelia.jtest.controller.api.analyzers.IAnalyzerAttacherService.ProgressDistributionFactory;
import com.ellelia.jtest.controller.api.configuration.EArgToProperty;

import org.junit.Test;

public class ControllerApiTest {

  private static String propertyKeyOf(String sArg) {
    String sClean = EArgToProperty.cleanCmdLineArg(sArg);
    for (EArgToProperty arg : EArgToProperty.values()) {
      // Both sides pass through cleanCmdLineArg, so a switch matches however it is written, as
      // long as it cleans to the same form as a known switch.
      if (EArgToProperty.cleanCmdLineArg(arg.getCmdlineArg()).equals(sClean)) {
        return arg.getPropertyKey();
      }
    }
    return null;
  }

  @Test
  public void switchesMapToTheirPropertyKeys() {
    assertEquals("jtest.configuration", propertyKeyOf("--Config"));
    assertEquals("jtest.project.location", propertyKeyOf("-Project.Location"));
    assertNull(propertyKeyOf("-nosuchswitch"));
  }

  @Test
  public void progressSharesAddUpToTheUnityInTheirScopes() {
    // With every scope on, the five shares must add up to the whole 100, with 28 going to
    // complete.
    IProgressDistribution all = ProgressDistributionFactory.createDistributionFor(true, true, true, true, true, 100);
    assertEquals(100, all.getClasspath() + all.getComplete() + all.getProjectFilesFiltered() + all.getExecutionOutcomes()
        + all.getSelfInput());
    assertEquals(28, all.getComplete());

    // With only the complete scope on, complete takes all 100 and project files filtered gets 0.
    IProgressDistribution complete = ProgressDistributionFactory.createDistributionFor(false, true, false, false, false, 100);
    assertEquals(100, complete.getComplete());
    assertEquals(0, complete.getProjectFilesFiltered());
  }
}
