package com.ellelia.jtest.plugin.api;

import com.ellelia.jtest.data.api.ICompilationData;

/**
 * A compilation found by a build plugin support.
 */
public interface IPluginCompilation extends ICompilationData {

  /**
   * A custom compilation is kept in merging even without source, binary or boot paths.
   */
  boolean isCustomCompilation();
}
