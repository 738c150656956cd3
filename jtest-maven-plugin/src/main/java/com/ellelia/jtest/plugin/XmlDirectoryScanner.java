package com.ellelia.jtest.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finds the XML report files of a reports directory.
 */
public final class XmlDirectoryScanner {

  private XmlDirectoryScanner() {
  }

  /**
   * Returns the ".xml" files directly in dir, sorted by name; empty when dir cannot be listed.
   */
  public static List<File> scanForXml(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return Collections.emptyList();
    }
    Arrays.sort(files);
    List<File> xmlFiles = new ArrayList<File>();
    for (File file : files) {
      if (file.isFile() && file.getName().endsWith(".xml")) {
        xmlFiles.add(file);
      }
    }
    return xmlFiles;
  }

  public static List<String> asPaths(List<File> files) {
    List<String> paths = new ArrayList<String>(files.size());
    for (File file : files) {
      paths.add(file.getAbsolutePath());
    }
    return paths;
  }
}
