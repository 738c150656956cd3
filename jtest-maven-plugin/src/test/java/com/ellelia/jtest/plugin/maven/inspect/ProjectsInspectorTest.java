/*
 * Builds a MavenProject model over a temporary folder laid out like a standard build and runs
 * ProjectsInspector with compiler and test plugin supports. The compiler support gives the main
 * and test compilations from the project's source roots. An extra build support adds another
 * default-compile, whose source path is merged into the main one rather than kept as a third
 * compilation. The test supports turn the surefire report and the runtime coverage path into one
 * outcome each, so the inspected project has two compilations and two reports.
 */
package com.ellelia.jtest.plugin.maven.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellelia.jtest.data.api.ICompilationData;
import com.ellelia.jtest.plugin.PluginCompilation;
import com.ellelia.jtest.plugin.PluginProject;
import com.ellelia.jtest.plugin.TestOutcome;
import com.ellelia.jtest.plugin.api.IBuildPluginSupport;
import com.ellelia.jtest.plugin.api.IPluginCompilation;
import com.ellelia.jtest.plugin.api.ITestPluginSupport;
import com.ellelia.jtest.plugin.maven.LogWrapper;
import com.ellelia.jtest.plugin.maven.naming.DefaultNamingCreator;
import com.ellelia.jtest.plugin.maven.pluginsupport.CompilerPlugin;
import com.ellelia.jtest.plugin.maven.pluginsupport.JtestCoverageSupport;
import com.ellelia.jtest.plugin.maven.pluginsupport.SurefirePlugin;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.logging.Logger;
import org.codehaus.plexus.logging.console.ConsoleLogger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectsInspectorTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void projectsGetMergedCompilationsAndAllOutcomes() throws Exception {
    File base = tmp.getRoot();
    File src = tmp.newFolder("src", "main", "java");
    // This folder reaches the project only through the generator's compilation, so finding it in
    // the merged source path shows the merge happened.
    File generated = tmp.newFolder("target", "generated-sources");
    tmp.newFolder("src", "test", "java");
    tmp.newFolder("target", "classes");
    // The folder is created but the runtime_coverage file inside it is not; the expected outcome
    // still names that path.
    File runtimeData = new File(tmp.newFolder("target", "jtest", "runtime_coverage"), "runtime_coverage");
    File report = new File(base, "target/surefire-reports/TEST-AppTest.xml");
    // touch creates the empty report file and any missing parent folders.
    FileUtils.touch(report);
    MavenProject project = project(base);

    CompilerPlugin compiler = new CompilerPlugin();
    // A logger at the disabled level gives the compiler support a logger without printing
    // anything.
    compiler.enableLogging(new ConsoleLogger(Logger.LEVEL_DISABLED, "test"));
    final PluginCompilation extra = new PluginCompilation("default-compile", null, null,
      Arrays.asList(generated.getPath()), null, null, null, null, null, null, false);
    // A build support written as a lambda that returns the same single compilation whatever
    // project, repository or third argument it gets.
    IBuildPluginSupport generator = (p, repository, ignored) -> Collections.<IPluginCompilation>singletonList(extra);

    Map<BuildArtifact, PluginProject> projects = ProjectsInspector.inspect(Collections.singletonList(project),
      Arrays.asList(compiler, generator), Arrays.<ITestPluginSupport>asList(new SurefirePlugin(), new JtestCoverageSupport()),
      null, new HashSet<String>(), new LogWrapper(new SystemStreamLog()), new DefaultNamingCreator(), false);

    // A fresh BuildArtifact built from the same project and naming creator must find the entry, so
    // the map key is matched by equals and not by identity.
    PluginProject inspected = projects.get(new BuildArtifact(new DefaultNamingCreator(), project));
    assertEquals("app", inspected.getName());
    assertEquals(base.getAbsolutePath(), inspected.getLocation());
    // Exactly two compilations: the generator's default-compile merges into the compiler's, and
    // the other one must be default-testCompile.
    assertEquals(2, inspected.getCompilations().size());
    for (ICompilationData compilation : inspected.getCompilations()) {
      if ("default-compile".equals(compilation.getId())) {
        // The merged source path keeps the compiler's source root first and the generated folder
        // after it.
        assertEquals(Arrays.asList(src.getPath(), generated.getPath()), compilation.getSourcepath());
      } else {
        assertEquals("default-testCompile", compilation.getId());
      }
    }
    // Two outcomes: junit with the surefire report and coverage.runtime with the runtime data
    // path, both as absolute paths.
    assertEquals(2, inspected.getReports().size());
    assertTrue(inspected.getReports().contains(new TestOutcome("junit", Arrays.asList(report.getAbsolutePath()))));
    assertTrue(inspected.getReports().contains(new TestOutcome("coverage.runtime", Arrays.asList(runtimeData.getAbsolutePath()))));
  }

  @Test
  public void defaultCompilerExecutionsGiveOneCompilationEach() {
    // With an explicit default-testCompile execution on the compiler plugin, getCompilations must
    // still give two compilations, one for each default execution.
    MavenProject project = project(tmp.getRoot());
    PluginExecution testCompile = new PluginExecution();
    testCompile.setId("default-testCompile");
    // get(0) is the compiler plugin, since project lists it first among the build plugins.
    project.getBuildPlugins().get(0).addExecution(testCompile);
    CompilerPlugin compiler = new CompilerPlugin();
    compiler.enableLogging(new ConsoleLogger(Logger.LEVEL_DISABLED, "test"));

    assertEquals(2, compiler.getCompilations(project, null, new HashSet<String>()).size());
  }

  /**
   * Builds the org.example:app 1.0 model with target, classes and test-classes under base, a
   * compiler plugin with no executions and surefire with a default-test execution, and adds the
   * standard main and test source roots.
   */
  private static MavenProject project(File base) {
    Model model = new Model();
    model.setGroupId("org.example");
    model.setArtifactId("app");
    model.setVersion("1.0");
    Build build = new Build();
    build.setDirectory(new File(base, "target").getPath());
    build.setOutputDirectory(new File(base, "target/classes").getPath());
    build.setTestOutputDirectory(new File(base, "target/test-classes").getPath());
    Plugin compiler = new Plugin();
    compiler.setArtifactId("maven-compiler-plugin");
    Plugin surefire = new Plugin();
    surefire.setArtifactId("maven-surefire-plugin");
    PluginExecution test = new PluginExecution();
    test.setId("default-test");
    surefire.addExecution(test);
    build.setPlugins(Arrays.asList(compiler, surefire));
    model.setBuild(build);
    MavenProject project = new MavenProject(model);
    // The pom file fixes the project's base directory, which the inspector reports as the project
    // location.
    project.setFile(new File(base, "pom.xml"));
    project.addCompileSourceRoot(new File(base, "src/main/java").getPath());
    project.addTestCompileSourceRoot(new File(base, "src/test/java").getPath());
    return project;
  }
}
