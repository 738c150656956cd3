package com.ellelia.jtest.plugin;

import com.ellelia.jtest.data.impl.CompilationData;
import com.ellelia.jtest.plugin.api.IPluginCompilation;

import java.util.List;

/**
 * A compilation found in the build. Equal by content (see CompilationData).
 */
public class PluginCompilation extends CompilationData implements IPluginCompilation {

  private static final long serialVersionUID = 1L;

  public PluginCompilation(String id, String encoding, String sourcelevel, List<String> sourcepath,
      List<String> includes, List<String> excludes, List<String> tests, List<String> binarypath,
      List<String> classpath, List<String> bootpath, boolean override) {
    super(id, encoding, sourcelevel, sourcepath, includes, excludes, tests, binarypath, classpath, bootpath,
        override);
  }

  /**
   * Compilations of the build plugins are never custom.
   */
  public boolean isCustomCompilation() {
    return false;
  }
}
