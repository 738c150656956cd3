/*
 * Holds the Maven-injected parameters of the Jtest goals and exposes them through the IJtestPlugin
 * getters. File parameters become absolute paths, and text flags go through
 * JtestPluginUtil.parseBoolean. Maven calls execute, which creates the logger and then hands over
 * to the subclass's executeMojo, so logger stays null until then. Several getters return null or a
 * new empty map whatever is configured, so those values stay unset unless a subclass overrides
 * them. getData builds its path from getTempDir().
 */
package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.JtestPluginUtil;
import com.ellelia.jtest.plugin.api.IBuildPluginSupport;
import com.ellelia.jtest.plugin.api.IJtestPlugin;
import com.ellelia.jtest.plugin.api.ITestPluginSupport;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.Parameter;

/**
 * Base of the goals that run jtestcli; its parameters are the command's arguments.
 */
public abstract class AbstractReportingPlugin extends AbstractMojo implements IJtestPlugin {

  /** Jtest installation directory. */
  @Parameter(property = "jtest.home")
  protected File home;

  /** Whether to skip the Jtest run. */
  @Parameter(property = "jtest.skip", defaultValue = "false")
  protected boolean skip;

  /** Whether to publish the report. */
  @Parameter(property = "jtest.publish")
  protected String publish;

  /** Template of the project names, with ${project.*} expressions. */
  @Parameter(property = "jtest.projectNameTemplate")
  protected String projectNameTemplate;

  /** Whether to show details of the run. */
  @Parameter(property = "jtest.showDetails")
  protected String showDetails;

  /**
   * Returned as is by getIncludes, which gives null when nothing is configured; getInclude returns
   * null regardless.
   */
  @Parameter
  protected String[] includes;

  /**
   * Returned as is by getExcludes, which gives null when nothing is configured; getExclude returns
   * null regardless.
   */
  @Parameter
  protected String[] excludes;

  /**
   * Returned as is by getResources; getResource returns null regardless.
   */
  @Parameter
  protected String[] resources;

  /** Settings files. */
  @Parameter
  protected File[] settingsList;

  /** Ids of compilations (plugin executions) to leave out. */
  @Parameter
  private Set<String> ignoredCompilationIds = new HashSet<String>();

  /**
   * Read-only and set by Maven from the project's build directory; getJtestDir puts the jtest
   * folder under it.
   */
  @Parameter(defaultValue = "${project.build.directory}", readonly = true)
  private File _buildDirectory;

  @Parameter(defaultValue = "${localRepository}", readonly = true)
  protected ArtifactRepository _localRepository;

  /**
   * The container injects every component of role IBuildPluginSupport as one list.
   */
  @Component(role = IBuildPluginSupport.class)
  protected List<IBuildPluginSupport> _buildPlugins;

  /**
   * Every component of role ITestPluginSupport is injected here; SurefirePlugin is among them
   * through its component annotation.
   */
  @Component(role = ITestPluginSupport.class)
  protected List<ITestPluginSupport> _testPlugins;

  /**
   * Assigned at the start of each execute, so code that runs before execute sees null.
   */
  protected LogWrapper logger;

  /**
   * Maven's entry point; the logger must exist before executeMojo runs, because subclasses log
   * through it.
   */
  public void execute() throws MojoExecutionException, MojoFailureException {
    logger = new LogWrapper(getLog());
    executeMojo();
  }

  protected abstract void executeMojo() throws MojoExecutionException, MojoFailureException;

  protected abstract void setReport(File report);

  public boolean getSkip() {
    return skip;
  }

  public String getHome() {
    // An unset home gives null rather than a path.
    return toAbsolutePath(home);
  }

  /** For example /p/target/jtest for the build directory /p/target. */
  public String getJtestDir() {
    return new File(_buildDirectory, "jtest").getAbsolutePath();
  }

  /** The JSON data file of the projects, in the temporary directory. */
  public String getData() {
    return new File(getTempDir(), "jtest.data.json").getAbsolutePath();
  }

  public String getDataUpdate() {
    return null;
  }

  public String getResource() {
    return null;
  }

  public String[] getResources() {
    return resources;
  }

  public String getInclude() {
    return null;
  }

  public String[] getIncludes() {
    return includes;
  }

  public String getExclude() {
    return null;
  }

  public String[] getExcludes() {
    return excludes;
  }

  public String getSettings() {
    return null;
  }

  public String[] getSettingsList() {
    // Without settings files the result is null, not an empty array; otherwise each file becomes
    // its absolute path and the order is kept.
    if (settingsList == null) {
      return null;
    }
    String[] paths = new String[settingsList.length];
    for (int i = 0; i < settingsList.length; i++) {
      paths[i] = toAbsolutePath(settingsList[i]);
    }
    return paths;
  }

  public Boolean getPublish() {
    // Kept as text so that the parameter can stay unset; JtestPluginUtil.parseBoolean converts it
    // on each call.
    return JtestPluginUtil.parseBoolean(publish);
  }

  public Boolean getShowDetails() {
    return JtestPluginUtil.parseBoolean(showDetails);
  }

  public Boolean getShowSettings() {
    return null;
  }

  public Map<String, String> getCmdProperties() {
    // Each call returns a new empty map, so changes a caller makes are not kept.
    return new HashMap<String, String>();
  }

  public Set<String> getIgnoredCompilationIds() {
    // Returns the live set, not a copy, so a caller's change is seen by every later call.
    return ignoredCompilationIds;
  }

  protected String toAbsolutePath(File file) {
    // A null file passes through as null.
    return file != null ? file.getAbsolutePath() : null;
  }
}
