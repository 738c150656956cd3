package com.ellelia.jtest.plugin.api;

import java.util.Map;

/**
 * Settings of a plugin run of jtestcli. A getter returning null leaves its argument out.
 */
public interface IJtestPlugin {

  /** Jtest installation directory, holding jtestcli. */
  String getHome();

  /** Path of the JSON data file. */
  String getData();

  String getDataUpdate();

  String getConfig();

  String getResource();

  String[] getResources();

  String getInclude();

  String[] getIncludes();

  String getExclude();

  String[] getExcludes();

  String getSettings();

  String[] getSettingsList();

  String getReport();

  Boolean getPublish();

  Boolean getShowDetails();

  Boolean getShowSettings();

  Boolean getFail();

  String getTempDir();

  /** Each entry is passed on as a "-property key=value" argument; never null. */
  Map<String, String> getCmdProperties();
}
