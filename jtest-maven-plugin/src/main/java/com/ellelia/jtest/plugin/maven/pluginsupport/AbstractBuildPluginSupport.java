package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.plugin.api.IBuildPluginSupport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.logging.AbstractLogEnabled;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * Base class for plugins that compile sources. The Plexus logger is injected by the container.
 */
public abstract class AbstractBuildPluginSupport extends AbstractLogEnabled implements IBuildPluginSupport {

  /**
   * Id of the execution Maven runs with the plugin-level configuration when the POM declares none.
   */
  protected abstract String getDefaultCompilationId();

  /**
   * Maps each execution id of the plugin in the project's build to its configuration, the
   * plugin-level configuration merged in (the execution's own values win). The default execution
   * gets the plugin-level configuration unless the POM declares it. Ignored ids are left out; a
   * missing configuration maps to null.
   */
  protected Map<String, Xpp3Dom> getPluginConfigurations(MavenProject project, String groupId, String artifactId,
      Set<String> ignoredIds) {
    Map<String, Xpp3Dom> configurations = new LinkedHashMap<String, Xpp3Dom>();
    for (Plugin plugin : project.getBuildPlugins()) {
      if (!groupId.equals(plugin.getGroupId()) || !artifactId.equals(plugin.getArtifactId())) {
        continue;
      }
      Xpp3Dom pluginConfig = (Xpp3Dom) plugin.getConfiguration();
      configurations.put(getDefaultCompilationId(), copy(pluginConfig));
      for (PluginExecution execution : plugin.getExecutions()) {
        Xpp3Dom executionConfig = copy((Xpp3Dom) execution.getConfiguration());
        configurations.put(execution.getId(), Xpp3Dom.mergeXpp3Dom(executionConfig, copy(pluginConfig)));
      }
    }
    configurations.keySet().removeAll(ignoredIds);
    return configurations;
  }

  /** The merge changes its dominant argument, so the project's model is merged only as copies. */
  private static Xpp3Dom copy(Xpp3Dom dom) {
    return dom != null ? new Xpp3Dom(dom) : null;
  }
}
