package com.ellelia.jtest.plugin;

import com.ellelia.jtest.data.impl.TestReportsData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Test outcomes of one type (for example "junit" or "coverage.metadata") and their files, in the
 * order given. Equal by content (see TestReportsData).
 */
public class PluginTestOutcomes extends TestReportsData {

  private static final long serialVersionUID = 1L;

  public PluginTestOutcomes(String type, Collection<String> files) {
    super(type, new ArrayList<String>(files));
  }
}
