/*
 * A bare file name that matches nothing in the working directory gives an empty list, not an
 * error, and the nanoTime suffix keeps the name unused.
 */
package com.ellelia.jtest.common.util;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileUtilTest {

  @Test
  public void nameWithoutDirectoryIsSearchedInTheWorkingDirectory() {
    assertTrue(FileUtil.findSimilarFiles(new File("no-such-runtime-data-" + System.nanoTime())).isEmpty());
  }
}
