package com.ellelia.jtest.data.api;

import java.util.List;

/**
 * One compilation of a project: its sources, outputs, paths and settings.
 */
public interface ICompilationData
{
  String getId();

  String getEncoding();

  String getSourcelevel();

  List<String> getSourcepath();

  List<String> getIncludes();

  List<String> getExcludes();

  /**
   * Patterns of the test sources.
   */
  List<String> getTests();

  List<String> getBinarypath();

  List<String> getClasspath();

  List<String> getBootpath();

  /**
   * Whether this compilation overrides the existing settings.
   */
  boolean getOverride();
}
