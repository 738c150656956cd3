package com.ellelia.jtest.plugin.api;

import java.util.List;

/**
 * Coverage scope: patterns of the application classes to include and exclude.
 */
public interface IPluginCoverage {

  List<String> getIncludes();

  List<String> getExcludes();
}
