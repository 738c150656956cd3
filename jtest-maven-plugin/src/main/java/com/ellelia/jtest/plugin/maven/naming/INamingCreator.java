package com.ellelia.jtest.plugin.maven.naming;

import org.apache.maven.project.MavenProject;

/**
 * Names a Maven project for Jtest.
 */
public interface INamingCreator {

  String createName(MavenProject project);
}
