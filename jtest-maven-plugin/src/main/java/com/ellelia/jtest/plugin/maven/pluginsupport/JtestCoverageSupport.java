/*
 * Collects the coverage files under the project build directory's jtest folder and reports them as
 * test outcomes. A metadata outcome is added only when metadata.data exists there. A runtime
 * outcome is built from the files that FileUtil.findSimilarFiles finds around runtime_coverage.
 * getOutcomes drives the whole path through the private static helpers, and no state is kept
 * between calls.
 */
package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.common.util.FileUtil;
import com.ellelia.jtest.plugin.TestOutcome;
import com.ellelia.jtest.plugin.api.ITestPluginSupport;
import com.ellelia.jtest.plugin.maven.LogWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.component.annotations.Component;

@Component(role = ITestPluginSupport.class, hint = "jtest-maven-plugin-support-coverage")
public class JtestCoverageSupport implements ITestPluginSupport {

  public static final String _JTEST_COVERAGE_ID = "jtest-coverage";
  private static final String _METADATA_LOCATION = "metadata.data";
  private static final String _RUNTIME_DATA_LOCATION = "runtime_coverage";

  /**
   * The logger and forceTestReportsImport arguments are not read, and the LinkedHashSet keeps the
   * metadata outcome ahead of the runtime one.
   */
  public Set<TestOutcome> getOutcomes(MavenProject mavenProject, LogWrapper logger, boolean forceTestReportsImport) {
    Set<TestOutcome> results = new LinkedHashSet<TestOutcome>(1);
    File outputDir = getJtestDirectoryFor(mavenProject);
    File metadataFile = new File(outputDir, _METADATA_LOCATION);
    if (metadataFile.exists()) {
      results.add(TestOutcome.singleFile("coverage.metadata", metadataFile));
    }
    List<File> runtimeOutcomes = findRuntimeOutcomes(new File(outputDir, _RUNTIME_DATA_LOCATION));
    if (!runtimeOutcomes.isEmpty()) {
      // Each runtime file becomes one absolute path in this outcome, in the order the helper
      // returns them.
      results.add(new TestOutcome("coverage.runtime", asPaths(runtimeOutcomes)));
    }
    return results;
  }

  public String getPluginId() {
    return _JTEST_COVERAGE_ID;
  }

  private static List<File> findRuntimeOutcomes(File runtimeData) {
    File runtimeDataFile;
    // When runtime_coverage is a directory, the base file is looked up inside it, e.g.
    // target/jtest/runtime_coverage/runtime_coverage; otherwise the path itself is the base.
    if (runtimeData.isDirectory()) {
      runtimeDataFile = new File(runtimeData, _RUNTIME_DATA_LOCATION);
    } else {
      runtimeDataFile = runtimeData;
    }
    Set<File> runtimeDataFiles = FileUtil.findSimilarFiles(runtimeDataFile);
    // When nothing similar is found, the expected data file is used even if it does not exist. The
    // list is therefore never empty, and coverage.runtime is always reported.
    if (runtimeDataFiles.isEmpty()) {
      runtimeDataFiles.add(runtimeDataFile);
    }
    return Collections.unmodifiableList(new ArrayList<File>(runtimeDataFiles));
  }

  private static File getJtestDirectoryFor(MavenProject project) {
    String outputDirectoryPath = project.getBuild().getDirectory();
    // A relative build directory stays relative here and resolves against the working directory
    // when the file is accessed.
    return new File(outputDirectoryPath, "jtest");
  }

  private static List<String> asPaths(List<File> files) {
    List<String> paths = new ArrayList<String>(files.size());
    for (File file : files) {
      paths.add(file.getAbsolutePath());
    }
    return paths;
  }

  public enum RUNTIME {
    EXISTS, WILL_BE_GENERATED
  }

}
