package com.ellelia.jtest.plugin.maven;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileSystemManager {

  private FileSystemManager() {
  }

  /**
   * Returns the paths that exist on disk, unchanged and in their order.
   */
  public static List<String> getExistingPaths(List<String> paths) {
    List<String> existing = new ArrayList<String>(paths.size());
    for (String path : paths) {
      if (new File(path).exists()) {
        existing.add(path);
      }
    }
    return existing;
  }
}
