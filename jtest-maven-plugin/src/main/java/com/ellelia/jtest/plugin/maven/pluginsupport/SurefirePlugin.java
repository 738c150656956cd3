/*
 * Supplies the values specific to surefire: the plugin id, the configuration tag that names the
 * reports directory, and the fallback directory name.
 */
package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.plugin.api.ITestPluginSupport;

import org.codehaus.plexus.component.annotations.Component;

/**
 * Test reports of maven-surefire-plugin: its reportsDirectory, by default target/surefire-reports.
 */
@Component(role = ITestPluginSupport.class, hint = "maven-surefire-plugin-support")
public class SurefirePlugin extends AbstractTestPluginSupport {

  public String getPluginId() {
    return "maven-surefire-plugin";
  }

  @Override
  String getDirectoryTagName() {
    return "reportsDirectory";
  }

  @Override
  String getDefaultDirectory() {
    // A bare directory name rather than a path.
    return "surefire-reports";
  }
}
