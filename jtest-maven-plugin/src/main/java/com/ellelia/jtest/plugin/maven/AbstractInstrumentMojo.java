package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.CoverageConfig;
import com.ellelia.jtest.plugin.CoverageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.DependencyResolutionRequiredException;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.artifact.resolver.filter.ArtifactFilter;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;

/**
 * Base of the goals that instrument the project's classes.
 */
public abstract class AbstractInstrumentMojo extends AbstractMojo {

  /** Jtest installation directory. */
  @Parameter(property = "jtest.home")
  protected File home;

  /** Definition of coverage scope. */
  @Parameter(required = false)
  protected CoverageConfig coverage;

  /** Template of the project names, with ${project.*} expressions. */
  @Parameter(property = "jtest.projectNameTemplate")
  protected String projectNameTemplate;

  @Parameter(defaultValue = "${project}", readonly = true, required = true)
  protected MavenProject project;

  protected LogWrapper logger;

  public void execute() throws MojoExecutionException, MojoFailureException {
    logger = new LogWrapper(getLog());
    executeMojo();
  }

  protected abstract void executeMojo() throws MojoExecutionException, MojoFailureException;

  protected abstract InstrumentationConfiguration getInstrumentRuntimeConfig(List<File> input);

  /**
   * Lazily supplies a default config so callers never see null.
   */
  protected synchronized CoverageConfig getCoverageConfig() {
    if (coverage == null) {
      coverage = new CoverageConfig();
    }
    return coverage;
  }

  /**
   * Returns the absolute class files under dir that match includes and no exclude; none when dir
   * does not exist.
   */
  protected List<File> getInstrumentationScope(List<String> includes, List<String> excludes, File dir) {
    if (!dir.isDirectory()) {
      return Collections.emptyList();
    }
    List<String> classFiles = new ArrayList<String>();
    for (String name : MojoUtil.DirScanner.computeIncludedFiles(includes, excludes, dir)) {
      if (name.endsWith(".class")) {
        classFiles.add(name);
      }
    }
    return MojoUtil.DirScanner.toAbsoluteFiles(dir, classFiles);
  }

  /**
   * The project's test classpath: test and main output directories and the resolved dependencies.
   */
  protected List<File> getClasspath() {
    List<File> classpath = new ArrayList<File>();
    try {
      for (String element : project.getTestClasspathElements()) {
        classpath.add(new File(element));
      }
    }
    catch (DependencyResolutionRequiredException e) {
      logger.error(e);
    }
    return classpath;
  }

  /** For example /p/target/jtest for the build directory /p/target. */
  protected File getJtestDirectory() {
    return new File(project.getBuild().getDirectory(), "jtest");
  }

  /**
   * Puts home's integration/coverage/runtime.jar on the test classpath: maven-surefire-plugin builds
   * its test classpath from the project's artifacts, so the jar is added to them as a resolved
   * test-scoped artifact.
   */
  protected void addRuntimeJarToClasspath() throws MojoExecutionException {
    File runtimeJar;
    try {
      runtimeJar = CoverageUtil.getCoverageRuntimeJar(home);
    }
    catch (FileNotFoundException e) {
      throw new MojoExecutionException(e.getMessage(), e);
    }
    DefaultArtifactHandler handler = new DefaultArtifactHandler("jar");
    handler.setAddedToClasspath(true);
    Artifact runtime = new DefaultArtifact("com.ellelia.jtest", "jtest-coverage-runtime", "1.0", Artifact.SCOPE_TEST, "jar", null, handler);
    runtime.setFile(runtimeJar);
    runtime.setResolved(true);

    // Before each goal Maven sets the artifact filter of the goal's resolution scope, which
    // recomputes the artifacts from the resolved ones; so the jar joins the resolved artifacts, all
    // of which a pass-all filter yields here.
    project.setArtifactFilter(new ArtifactFilter() {
      public boolean include(Artifact artifact) {
        return true;
      }
    });
    Set<Artifact> resolved = new LinkedHashSet<Artifact>(project.getArtifacts());
    resolved.add(runtime);
    project.setResolvedArtifacts(resolved);
    logger.info("Added to the test classpath: " + runtimeJar.getAbsolutePath());
  }
}
