package com.ellelia.jtest.plugin;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Test outcomes found by a test plugin support.
 */
public class TestOutcome extends PluginTestOutcomes {

  private static final long serialVersionUID = 1L;

  public TestOutcome(String type, List<String> files) {
    super(type, files);
  }

  /**
   * An outcome held in one file, by its absolute path.
   */
  public static TestOutcome singleFile(String type, File file) {
    return new TestOutcome(type, Collections.singletonList(file.getAbsolutePath()));
  }
}
