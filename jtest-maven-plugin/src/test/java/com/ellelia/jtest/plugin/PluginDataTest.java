package com.ellelia.jtest.plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PluginDataTest {

  private static PluginProject project(String sourceDir) {
    PluginCompilation compilation = new PluginCompilation("default-compile", "UTF-8", "1.8",
        Arrays.asList(sourceDir), null, null, null, Arrays.asList("/p/target/classes"), null, null, false);
    Set<TestOutcome> reports = Collections.singleton(new TestOutcome("junit", Arrays.asList("/p/TEST-a.xml")));
    return new PluginProject("p", new HashSet<PluginCompilation>(Arrays.asList(compilation)), "/p", reports);
  }

  @Test
  public void projectsOfEqualContentAreOneInAHashSet() {
    Set<PluginProject> projects = new HashSet<PluginProject>(Arrays.asList(project("/p/src"), project("/p/src")));
    assertEquals(1, projects.size());
    projects.add(project("/p/other"));
    assertEquals(2, projects.size());
  }

  @Test
  public void outcomeKindsOfEqualTypeAndFilesCollapse() {
    File metadata = new File("/p/metadata.data");
    Set<PluginTestOutcomes> reports = new HashSet<PluginTestOutcomes>();
    reports.add(new PluginTestOutcomes("coverage.metadata", Collections.singleton(metadata.getAbsolutePath())));
    reports.add(TestOutcome.singleFile("coverage.metadata", metadata));
    assertEquals(1, reports.size());
  }
}
