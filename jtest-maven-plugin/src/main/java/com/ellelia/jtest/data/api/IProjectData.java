/*
 * Read-only view of a project: name, location, build id, scheme version, compilations and reports.
 */
package com.ellelia.jtest.data.api;

import java.util.Set;

public interface IProjectData
{
  String getName();

  String getLocation();

  String getBuildId();

  String getSchemeVersion();

  Set<ICompilationData> getCompilations();

  Set<IReportData> getReports();
}
