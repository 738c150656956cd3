/*
 * Checks that the boot class path found for the running JDK has at least one entry and that each
 * entry exists on disk, with the failing path as the message.
 */
package com.ellelia.jtest.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class BootClasspathFinderTest {

  @Test
  public void bootClasspathOfTheRunningJdkExists() throws Exception {
    List<String> paths = BootClasspathFinder.find();
    assertFalse(paths.isEmpty());
    for (String path : paths) {
      assertTrue(path, new File(path).exists());
    }
  }
}
