/*
 * Turns each reactor Maven project into a PluginProject keyed by its BuildArtifact. It gathers
 * compilations from every build plugin support and test outcomes from every test plugin support.
 * The map keeps project order. Two projects with the same name and coordinates give equal keys, so
 * the later project replaces the earlier one.
 */
package com.ellelia.jtest.plugin.maven.inspect;

import com.ellelia.jtest.plugin.JtestPluginUtil;
import com.ellelia.jtest.plugin.PluginProject;
import com.ellelia.jtest.plugin.TestOutcome;
import com.ellelia.jtest.plugin.api.IBuildPluginSupport;
import com.ellelia.jtest.plugin.api.IPluginCompilation;
import com.ellelia.jtest.plugin.api.ITestPluginSupport;
import com.ellelia.jtest.plugin.maven.LogWrapper;
import com.ellelia.jtest.plugin.maven.naming.INamingCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.project.MavenProject;

/**
 * Builds the Jtest view of the reactor projects.
 */
public final class ProjectsInspector {

  private ProjectsInspector() {
  }

  /**
   * For each project: the compilations of every build plugin support, merged; the outcomes of every
   * test plugin support; the base directory as location. Keys are made with namingCreator.
   */
  public static Map<BuildArtifact, PluginProject> inspect(List<MavenProject> projects,
      List<IBuildPluginSupport> buildPlugins, List<ITestPluginSupport> testPlugins, ArtifactRepository localRepository,
      Set<String> ignoredCompilationIds, LogWrapper logger, INamingCreator namingCreator,
      boolean forceTestReportsImport) {
    // LinkedHashMap keeps the projects in the order of the input list.
    Map<BuildArtifact, PluginProject> result = new LinkedHashMap<BuildArtifact, PluginProject>();
    for (MavenProject project : projects) {
      BuildArtifact artifact = new BuildArtifact(namingCreator, project);
      logger.debug("Inspecting project: " + artifact.getName());

      List<IPluginCompilation> compilations = new ArrayList<IPluginCompilation>();
      for (IBuildPluginSupport buildPlugin : buildPlugins) {
        compilations.addAll(buildPlugin.getCompilations(project, localRepository, ignoredCompilationIds));
      }
      // LinkedHashSet drops outcomes that several supports report as equal and keeps the order in
      // which they were first seen.
      Set<TestOutcome> outcomes = new LinkedHashSet<TestOutcome>();
      for (ITestPluginSupport testPlugin : testPlugins) {
        outcomes.addAll(testPlugin.getOutcomes(project, logger, forceTestReportsImport));
      }

      // JtestPluginUtil.mergeCompilations combines the gathered compilations; the set then drops
      // equal entries and keeps their order.
      Set<IPluginCompilation> merged = new LinkedHashSet<IPluginCompilation>(JtestPluginUtil.mergeCompilations(compilations));
      // The name comes from the key, so map key and project always agree; the absolute base
      // directory becomes the location.
      result.put(artifact, new PluginProject(artifact.getName(), merged, project.getBasedir().getAbsolutePath(), outcomes));
    }
    return result;
  }
}
