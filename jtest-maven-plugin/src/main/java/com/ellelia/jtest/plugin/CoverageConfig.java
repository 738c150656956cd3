package com.ellelia.jtest.plugin;

import com.ellelia.jtest.plugin.api.IPluginCoverage;

import java.util.ArrayList;
import java.util.List;

/**
 * The "coverage" parameter of the goals: patterns of the application and test classes to cover,
 * and whether to skip coverage. Lists left out of the configuration are empty.
 */
public class CoverageConfig implements IPluginCoverage {

  private List<String> includes = new ArrayList<String>();

  private List<String> excludes = new ArrayList<String>();

  private List<String> testIncludes = new ArrayList<String>();

  private List<String> testExcludes = new ArrayList<String>();

  private boolean skip;

  public List<String> getIncludes() {
    return includes;
  }

  public List<String> getExcludes() {
    return excludes;
  }

  public List<String> getTestIncludes() {
    return testIncludes;
  }

  public List<String> getTestExcludes() {
    return testExcludes;
  }

  public boolean isSkip() {
    return skip;
  }
}
