package com.ellelia.jtest.plugin;

import com.ellelia.jtest.data.api.ICompilationData;
import com.ellelia.jtest.data.api.IReportData;
import com.ellelia.jtest.data.impl.ProjectData;

import java.util.Set;

/**
 * A project as the plugin found it. Equal by content (see ProjectData).
 */
public class PluginProject extends ProjectData {

  /**
   * The sets hold CompilationData and TestReportsData (PluginCompilation, PluginTestOutcomes) and
   * are kept as given.
   */
  public PluginProject(String name, Set<? extends ICompilationData> compilations, String location,
      Set<? extends IReportData> reports) {
    super(name, reports, compilations, location);
  }
}
