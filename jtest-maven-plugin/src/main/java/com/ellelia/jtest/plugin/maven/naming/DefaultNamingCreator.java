package com.ellelia.jtest.plugin.maven.naming;

import org.apache.maven.project.MavenProject;

/**
 * Uses the project's name, which Maven gives as the artifactId when the POM sets none.
 */
public class DefaultNamingCreator implements INamingCreator {

  public String createName(MavenProject project) {
    return project.getName();
  }
}
