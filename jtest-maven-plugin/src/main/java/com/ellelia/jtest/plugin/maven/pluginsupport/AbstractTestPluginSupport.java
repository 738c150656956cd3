/*
 * Gathers test report files for one Maven project by finding the build plugins whose artifact id
 * equals getPluginId() and scanning the report directory each of their executions points to.
 * getOutcomes merges the project's build plugins with its managed plugins, keeps the matching
 * ones, and hands them to a Collector that holds the project, logger and force flag for that
 * single run. Each execution uses the last configured directory element named by
 * getDirectoryTagName(), or else the build directory joined with getDefaultDirectory(). Any
 * directory holding XML files yields one "junit" outcome. The projectName field is shared:
 * getOutcomes sets it and Collector reads it in its log messages.
 */
package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.plugin.TestOutcome;
import com.ellelia.jtest.plugin.XmlDirectoryScanner;
import com.ellelia.jtest.plugin.api.ITestPluginSupport;
import com.ellelia.jtest.plugin.maven.LogWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.maven.model.Build;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.PluginManagement;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * Base class for plugins that put test outcomes.
 */
abstract class AbstractTestPluginSupport implements ITestPluginSupport
{
  /**
   * Stays empty until getOutcomes runs, and afterwards holds the name from the most recent call.
   */
  private String projectName = "";
  
  /**
   * Returns the default directory tag name.
   */
  abstract String getDirectoryTagName();

  /**
   * Returns the default directory name, relative to Maven 'target' directory.
   */
  abstract String getDefaultDirectory();

  /**
   * The force flag matters only when no matching plugin is found; in that case the default report
   * directory is scanned anyway.
   */
  public Set<TestOutcome> getOutcomes(MavenProject project, LogWrapper logger, boolean forceTestReportsImport)
  {
    projectName = project.getName();
    logger.debug(String.format("Collecting test results [%s] for %s", getPluginId(), projectName));
    List<Plugin> plugins = getBuildPlugins(project);
    // An empty list is only logged, because collection must still run so that the force flag can
    // apply.
    if (plugins.size()<1) {
      logger.debug("Plugins are not found in " + projectName + " project");
    }
    return collect(project, plugins, logger, forceTestReportsImport);
  }

  /**
   * Matches on artifact id alone, ignoring group and version, and keeps the input order and any
   * duplicates.
   */
  private List<Plugin> filter(List<Plugin> plugins) {
    List<Plugin> result = new ArrayList<Plugin>();
    for (Plugin plugin : plugins) {
      if (getPluginId().equals(plugin.getArtifactId())) {
        result.add(plugin);
      }
    }
    return result;
  }
  
  /**
   * Build plugins come first, then managed ones, so a plugin declared in both places appears twice
   * and its executions are processed twice.
   */
  private List<Plugin> getBuildPlugins(MavenProject project)
  {
    // copy so that the project's own plugin list is left untouched
    List<Plugin> buildPlugins = new ArrayList<Plugin>(project.getBuildPlugins());
    PluginManagement pluginManagement = project.getPluginManagement();
    if (pluginManagement != null)
    {
      List<Plugin> plugins = pluginManagement.getPlugins();
      if (plugins != null && plugins.size()>0)
      {
        buildPlugins.addAll(plugins);
      }
    }
    return filter(buildPlugins);
  }
  
  private Set<TestOutcome> collect(MavenProject p, List<Plugin> plugins, LogWrapper logger, boolean forceTestReportsImport)
  {
    Collector collector = new Collector(p, plugins, logger, forceTestReportsImport);
    return collector.collect();
  }
  
  class Collector
  {
    private final MavenProject _project;
    private final List<Plugin> _plugins;
    private final LogWrapper _logger;
    private final boolean _forceTestReportsImport;
    
    Collector(MavenProject p, List<Plugin> plugins, LogWrapper logger, boolean forceTestReportsImport)
    {
      _project = p;
      _plugins = plugins;
      _logger = logger;
      _forceTestReportsImport = forceTestReportsImport;
    }

    /**
     * Assumes the build and its directory are non-null, which collect checks first. For example,
     * "/p/target" with a default of "reports" gives "/p/target/reports" on a system whose
     * separator is "/".
     */
    String getDefaultReportDir()
    {
      return _project.getBuild().getDirectory() + File.separator + getDefaultDirectory();
    }
    
    /**
     * The default directory is used when the execution has no configuration, or when its
     * configuration has no child with the directory tag name.
     */
    List<TestOutcome> processExecution(PluginExecution execution, String defaultReportDirectory)
    {
      Xpp3Dom executionConfiguration = (Xpp3Dom)execution.getConfiguration();
      if(executionConfiguration == null)
      {
        _logger.debug("Configuration Plugin Execution for " + getPluginId() + " in " + projectName + " don't exist, default is used");
        return scanDir(defaultReportDirectory);
      }
      Xpp3Dom[] reportsDirectoriesXml = executionConfiguration.getChildren(getDirectoryTagName());
      if(reportsDirectoriesXml != null && reportsDirectoriesXml.length > 0)
      {
        // the last configured directory wins
        Xpp3Dom lastElement = reportsDirectoriesXml[reportsDirectoriesXml.length - 1];
        _logger.debug("Configuration Plugin Execution for " + getPluginId() + " in " + projectName + " has more than one directory, lastElement is used");
        return scanDir(lastElement.getValue());
      }
      _logger.debug("Configuration Plugin Execution for " + getPluginId() + " in " + projectName + " is empty, default is used");
      return scanDir(defaultReportDirectory);
    }
    
    /**
     * Yields at most one outcome; a missing path, a plain file, or a directory with no XML files
     * all give an empty list.
     */
    List<TestOutcome> scanDir(String sDirectory)
     {
      File dir = new File(sDirectory);
      if(!dir.exists() || !dir.isDirectory())
      {
        _logger.debug(String.format("Reports directory for [%s] plugin  : %s is not found.", getPluginId(), sDirectory));
        return Collections.emptyList();
      }

      List<File> files = XmlDirectoryScanner.scanForXml(dir);
      if (files.isEmpty()) {
        return Collections.emptyList();
      }
      
      // Every XML file found is bundled into this single outcome as a path list.
      return Collections.singletonList(new TestOutcome("junit", XmlDirectoryScanner.asPaths(files)));
    }
    
    private Set<TestOutcome> collect()
    {
      // The LinkedHashSet keeps outcomes in plugin and execution order.
      Set<TestOutcome> collectedOutcomes = new LinkedHashSet<TestOutcome>();
      
      // Must run before any default directory is built, since getDefaultReportDir dereferences the
      // build and its directory.
      if(isBuildDirectoryMissing())
        return Collections.emptySet();
    
      for (Plugin plugin : _plugins)
      {
        collectedOutcomes.addAll(processPlugin(plugin));
      }
      // The default directory is scanned only when no plugin matched; a matched plugin without
      // executions does not trigger it.
      if (_forceTestReportsImport && _plugins.isEmpty())
      {
          _logger.debug("forceTestReportsImport flag is enabled. Default location is used for " +  getPluginId() + "!");
          collectedOutcomes.addAll(scanDir(getDefaultReportDir()));
      }
      return collectedOutcomes;
    }
    
    private boolean isBuildDirectoryMissing()
    {
      Build build = _project.getBuild();
      if(build == null)
      {
        _logger.debug("Build section is missing in " + projectName + " project");
        return true;
      }
      
      String sDirectory = build.getDirectory();
      if (sDirectory == null)
      {
        _logger.debug("Build directory is missing in " + projectName + " project");
        return true;
      }
      
      return false;
    }
    
    /**
     * A plugin that is configured only at plugin level, with no executions, contributes no
     * outcomes.
     */
    private boolean isExecuted(Plugin plugin)
    {
      List<PluginExecution> pluginExecutions = plugin.getExecutions();
      return (pluginExecutions != null && !pluginExecutions.isEmpty());
    }
    
    private Set<TestOutcome> processExecutions(List<PluginExecution> executions)
    {
      // Computed once per plugin and shared by all of its executions.
      String defaultReportDirectory = getDefaultReportDir();
      Set<TestOutcome> outcomes = new LinkedHashSet<TestOutcome>(executions.size());
      for (PluginExecution pluginExecution : executions)
      {
        outcomes.addAll(processExecution(pluginExecution, defaultReportDirectory));
      }
      
      return outcomes;
    }
    
    private Set<TestOutcome> processPlugin(Plugin plugin)
    {
      String pluginId = plugin.getArtifactId();
      
      _logger.debug("Plugin " + pluginId + " found in " + projectName + " project");
      if (!isExecuted(plugin))
      {
        _logger.debug("Plugin " + pluginId + " is not executed in " + projectName + " project");
        return Collections.emptySet();
      }
      
      return processExecutions(plugin.getExecutions());
    }
  }
}
