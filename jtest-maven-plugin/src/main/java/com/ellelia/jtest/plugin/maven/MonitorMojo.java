/*
 * Aggregator goal that builds a coverage monitoring package for every project in the reactor.
 * executeMojo inspects the reactor projects into a map keyed by build artifact and creates the
 * temp directory. For each project whose class output directory exists, it collects
 * instrumentation metadata and adds that metadata to the project as a report. It then writes
 * agent.properties and a JSON description of the projects. Unless the build is skipped, it runs
 * the external command and packs the coverage report, agent settings, home directory and temp
 * directory into the monitor zip. All steps share one lazily created CoverageConfig.
 */
package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.CoverageConfig;
import com.ellelia.jtest.plugin.CoverageUtil;
import com.ellelia.jtest.plugin.JtestPluginUtil;
import com.ellelia.jtest.plugin.PluginProject;
import com.ellelia.jtest.plugin.PluginTestOutcomes;
import com.ellelia.jtest.plugin.maven.inspect.BuildArtifact;
import com.ellelia.jtest.plugin.maven.inspect.ProjectsInspector;
import com.ellelia.jtest.plugin.maven.naming.DefaultNamingCreator;
import com.ellelia.jtest.plugin.maven.naming.ExpressionNamingCreator;
import com.ellelia.jtest.plugin.maven.naming.INamingCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.exec.ExecuteException;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;

import beldenex.com.parasoft.instrumentation.ClassInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.ClasspathContainer;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;

@Mojo(name = "monitor", requiresProject = true, aggregator = true, requiresDependencyCollection = ResolutionScope.NONE, requiresDependencyResolution = ResolutionScope.COMPILE)
public class MonitorMojo extends AbstractReportingPlugin {

  /** Whether the agent server is enabled. */
  @Parameter(property = "jtest.agentServerEnabled",
             defaultValue = "true",
             required = false)
  protected boolean agentServerEnabled;

  /**
   * The location of the agent properties file containing settings used by the monitoring agent.
   */
  @Parameter(defaultValue = "agent.properties",
             required = false,
             readonly = true)
  protected String agentSettings;

  /**
   * Whether agent should be started automatically.
   */
  @Parameter(property = "jtest.autostartAgent",
             defaultValue = "true",
             required = false)
  protected boolean autostartAgent;

  /** Definition of coverage scope. */
  @Parameter(required = false)
  protected CoverageConfig coverage;

  /**
   * Declares the location of the file that collects metadata required to perform coverage instrumentation.
   */
  @Parameter(property = "jtest.metadataLocation",
             defaultValue = "${project.build.outputDirectory}/jtest/monitor/metadata.data",
             required = true,
             readonly = true)
  protected String metadataLocation;

  /**
   * When this is null, executeMojo falls back to monitor.zip inside the temp directory.
   */
  @Parameter(property = "jtest.monitorLocation",
             defaultValue = "${project.build.directory}/jtest/monitor/monitor.zip",
             required = false)
  protected File monitorLocation;

  /**
   * Path to a Jtest configuration file.
   */
  @Parameter(defaultValue = "builtin://Calculate Application Coverage",
             readonly = true)
  protected String config;

  /** Defines whether the test process should fail when Jtest finds problems. */
  @Parameter(defaultValue = "false",
             readonly = true)
  protected String fail;

  /** Path to the report directory. */
  @Parameter(defaultValue = "${project.build.directory}/jtest/monitor",
             readonly = true)
  protected File report;

  /** When defining test sources, all those sources are excluded from analysis. */
  @Parameter(defaultValue = "true",
             readonly = true)
  protected String excludeTestSources;

  /**
   * The location of the compiled classes.
   */
  @Parameter(defaultValue = "${project.build.outputDirectory}",
             required = true,
             readonly = true)
  private File _classDirectory;

  /** The Maven session **/
  @Parameter(defaultValue = "${session}",
             readonly = true)
  private MavenSession _session;

  /** The Base Directory of the project */
  @Parameter(defaultValue = "${basedir}",
             readonly = true)
  private File _basedir;

  /**
   * Every project in the reactor; this list is read for inspection, for metadata collection and
   * for debug logging.
   */
  @Parameter(defaultValue = "${reactorProjects}",
             readonly = true)
  private List<MavenProject> _projects;

  @Override
  protected void setReport(File report) {
    this.report = report;
  }

  /**
   * Returned as an absolute path string; executeMojo uses it as the parent directory of
   * coverage.xml.
   */
  public String getReport() {
    return toAbsolutePath(this.report);
  }

  public String getConfig() {
    return config;
  }

  /**
   * Built as the Jtest directory plus a monitor subdirectory; executeMojo creates it and places
   * agent.properties and the default monitor.zip there.
   */
  @Override
  public String getTempDir() {
    return this.getJtestDir() + File.separator + "monitor";
  }

  @Override
  public void executeMojo() throws MojoExecutionException {
    debugLogging();

    // The map keys are built with the naming creator; collectMetadata later looks projects up with
    // keys built by getNamingCreator in the same way, so a lookup only matches when both name a
    // project identically.
    final Map<BuildArtifact, PluginProject> projectsMap = ProjectsInspector.inspect(
      _projects, _buildPlugins,
      _testPlugins,
      _localRepository,
      getIgnoredCompilationIds(),
      logger,
      getNamingCreator(),
      false);
    File tempDir = new File(getTempDir());
    tempDir.mkdirs();
    tempDir.mkdir();

    if (monitorLocation == null) {
      monitorLocation = new File(tempDir, "monitor.zip");
    }
    logger.debug("Monitor location: " + monitorLocation);

    // From here on, the projects carry the metadata reports, and the agent settings and JSON are
    // built from them.
    final Collection<PluginProject> projects = collectMetadata(projectsMap, _projects);

    // Create new agent settings that contains also information about agent
    // server
    final Properties agentSettings = CoverageUtil.createAgentSettings(projects, getCoverageConfig(), null, agentServerEnabled, autostartAgent);
    final File agentSettingsFile = new File(tempDir, "agent.properties");
    MojoUtil.storeSettings(agentSettings, agentSettingsFile, logger);

    final File data = new File(getData());
    JSONCreator.writeJson(projects, data, logger);

    // The skip check comes after the settings file and JSON are written, so those files exist even
    // when Jtest execution is skipped.
    if (getSkip() || getCoverageConfig().isSkip()) {
      logger.info("Skipping Jtest execution.");
    }
    else {
      try {
        MojoUtil.runCommand(this, _basedir, logger);

        // Expects the command run just before to have produced coverage.xml in the report
        // directory; the zip is written to monitorLocation.
        CoverageUtil.storeMonitoringKit(new File(getReport(), "coverage.xml"), agentSettingsFile, monitorLocation, new File(getHome()), new File(getTempDir()));

        logger.info("Monitor package has been stored in:\n" + monitorLocation);
      }
      catch (ExecuteException ee) {
        logger.debug("ExecuteException: " + ee.getMessage());
        throw new MojoExecutionException(ee.getMessage());
      }
      catch (Exception e) {
        logger.error(e);
        throw new MojoExecutionException(e.getMessage(), e);
      }
    }

  }

  /**
   * Turns the string parameter into a Boolean through JtestPluginUtil.parseBoolean.
   */
  public Boolean getFail() {
    return JtestPluginUtil.parseBoolean(this.fail);
  }

  /**
   * An empty map returns its own empty values. Otherwise, the result holds only the Maven projects
   * that have an existing output directory and a matching map entry; for example, with three
   * modules where one never created its classes directory, the result has two projects.
   */
  private Collection<PluginProject> collectMetadata(Map<BuildArtifact, PluginProject> pluginProjects, Collection<MavenProject> mavenProjects) throws MojoExecutionException {
    if (pluginProjects.isEmpty()) {
      return pluginProjects.values();
    }
    
    List<PluginProject> projectsWithMetadata = new ArrayList<PluginProject>();
    for (MavenProject mavenProject : mavenProjects) {
      final String classDir = mavenProject.getBuild().getOutputDirectory();
      final File classDirFile = classDir != null ? new File(classDir) : null;
      if (classDirFile != null && classDirFile.isDirectory()) {
        final PluginProject projectWithoutMetadata = pluginProjects.get(new BuildArtifact(getNamingCreator(), mavenProject));
        if (projectWithoutMetadata == null) {
          continue;
        }
        // Metadata goes to jtest/monitor/metadata.data under each project's own build directory,
        // not to the metadataLocation parameter.
        final File monitorDir = new File(mavenProject.getBuild().getDirectory(), "jtest" + File.separator + "monitor");
        monitorDir.mkdirs();

        projectsWithMetadata.add(collectMetadata(classDirFile, new File(monitorDir, "metadata.data"), projectWithoutMetadata));
      }
    }
    return projectsWithMetadata;
  }

  private PluginProject collectMetadata(File classDir, File metadataLocation, PluginProject project) throws MojoExecutionException {
    List<File> coverageScope = getCoverageScope(classDir);

    // Collects metadata with an empty classpath container, over the classes chosen by the coverage
    // include and exclude patterns.
    final InstrumentationConfiguration instrumentationConfiguration = InstrumentationConfiguration.collectMetadata(coverageScope, metadataLocation, ClasspathContainer.newBuilder().build());
    ClassInstrumentator instrumentator = new ClassInstrumentator(instrumentationConfiguration, ClassInstrumentator.Scope.Code);
    int numberOfInstrumentedClasses = instrumentator.doWork();
    // Logs only when there were classes in scope but none were processed; an empty scope produces
    // no message.
    if (numberOfInstrumentedClasses == 0 && !coverageScope.isEmpty()) {
      logger.info(String.format("No class processed, skipping coverage for project: %s", project.getName()));
    }

    // The metadata report is added first and the project's existing reports after it; the HashSet
    // merges entries that are equal.
    Set reports = new HashSet<PluginTestOutcomes>();
    reports.add(new PluginTestOutcomes("coverage.metadata", Collections.singleton(metadataLocation.getAbsolutePath())));
    reports.addAll(project.getReports());

    // Returns a new PluginProject with the same name, compilations and location, so the project
    // from the map is left unchanged.
    return new PluginProject(project.getName(), project.getCompilations(), project.getLocation(), reports);
  }

  protected List<File> getCoverageScope(File classDir) throws MojoExecutionException {
    CoverageConfig config = getCoverageConfig();
    return getCoverageScope(CoverageUtil.wildcardIfEmpty(config.getIncludes()), config.getExcludes(), classDir);
  }

  /**
   * Synchronized lazy creation; every caller gets the same instance, so settings applied to it are
   * seen by every later step.
   */
  protected synchronized CoverageConfig getCoverageConfig() {
    if (coverage == null) {
      coverage = new CoverageConfig();
    }

    return coverage;
  }

  /**
   * Scans classDir with patterns relative to it, logs how many files were selected, and returns
   * them as absolute files.
   */
  List<File> getCoverageScope(List<String> includes, List<String> excludes, File classDir) throws MojoExecutionException {
    logger.info("Scanning build output directory: " + classDir);

    List<String> includedFiles = MojoUtil.DirScanner.computeIncludedFiles(includes, excludes, classDir);
    logger.info(String.format("Selected %d files.", Integer.valueOf(includedFiles.size())));

    return MojoUtil.DirScanner.toAbsoluteFiles(classDir, includedFiles);
  }

  /**
   * Returns a new creator on each call: the default one when no project name template is set,
   * otherwise one built from the template.
   */
  private INamingCreator getNamingCreator() {
    if (projectNameTemplate == null) {
      return new DefaultNamingCreator();
    }
    else {
      return new ExpressionNamingCreator(projectNameTemplate);
    }
  }

  private void debugLogging() {

    // Log visible projects
    logger.debug("List of visible projects:");
    for (MavenProject project : _projects) {
      logger.debug(project.getId());
    }

    logger.debug("List of parameters:");
    logger.debug("  config: " + MojoUtil.printIfNotNull(config));
    logger.debug("  fail: " + MojoUtil.printIfNotNull(fail));
    logger.debug("  excludeTestSources: " + MojoUtil.printIfNotNull(excludeTestSources));
    logger.debug("  report: " + MojoUtil.printIfNotNull(report));
    logger.debug("  home: " + MojoUtil.printIfNotNull(home));
    logger.debug("  skip: " + MojoUtil.printIfNotNull(skip));
    logger.debug("  publish: " + MojoUtil.printIfNotNull(publish));
    logger.debug("  projectNameTemplate: " + MojoUtil.printIfNotNull(projectNameTemplate));
    logger.debug("  showDetails: " + MojoUtil.printIfNotNull(showDetails));
    logger.debug("  agentServerEnabled: " + Boolean.toString(agentServerEnabled));
    logger.debug("  agentSettings: " + MojoUtil.printIfNotNull(agentSettings));
    logger.debug("  autostartAgent: " + Boolean.toString(autostartAgent));
    logger.debug("  excludes:");
    if (excludes != null) {
      for (String sExclude : excludes) {
        logger.debug("    " + sExclude);
      }
    }

    logger.debug("  includes:");
    if (includes != null) {
      for (String sInclude : includes) {
        logger.debug("    " + sInclude);
      }
    }
    logger.debug("  resources:");
    if (resources != null) {
      for (String sResource : resources) {
        logger.debug("    " + sResource);
      }
    }
    logger.debug("  settings:");
    if (settingsList != null) {
      for (File settingsFile : settingsList) {
        logger.debug("    " + settingsFile.getAbsolutePath());
      }
    }
  }
}
