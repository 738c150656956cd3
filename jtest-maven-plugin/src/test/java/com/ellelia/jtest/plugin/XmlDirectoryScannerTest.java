package com.ellelia.jtest.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDirectoryScannerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void onlyXmlFilesOfTheDirectoryItselfAreFound() throws Exception {
    File a = tmp.newFile("TEST-a.xml");
    File b = tmp.newFile("TEST-b.xml");
    tmp.newFile("a.txt");
    tmp.newFolder("sub.xml");
    assertEquals(Arrays.asList(a, b), XmlDirectoryScanner.scanForXml(tmp.getRoot()));
  }
}
