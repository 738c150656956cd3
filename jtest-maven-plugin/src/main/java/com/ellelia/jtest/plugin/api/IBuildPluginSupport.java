package com.ellelia.jtest.plugin.api;

import java.util.List;
import java.util.Set;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.project.MavenProject;

/**
 * Finds the compilations a build plugin makes in a project.
 */
public interface IBuildPluginSupport {

  /**
   * @param ignoredExecutionIds ids of plugin executions to leave out
   */
  List<IPluginCompilation> getCompilations(MavenProject project, ArtifactRepository localRepository,
      Set<String> ignoredExecutionIds);
}
