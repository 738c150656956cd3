package com.ellelia.jtest.plugin.api;

import com.ellelia.jtest.plugin.TestOutcome;
import com.ellelia.jtest.plugin.maven.LogWrapper;

import java.util.Set;

import org.apache.maven.project.MavenProject;

/**
 * Finds the test outcomes a plugin leaves in a project.
 */
public interface ITestPluginSupport {

  /**
   * @param forceTestReportsImport whether to read the default reports location when the project
   *          does not use the plugin
   */
  Set<TestOutcome> getOutcomes(MavenProject project, LogWrapper logger, boolean forceTestReportsImport);

  /** The artifactId of the supported plugin. */
  String getPluginId();
}
