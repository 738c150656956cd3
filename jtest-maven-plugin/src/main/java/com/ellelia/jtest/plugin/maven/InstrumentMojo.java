/*
 * Runs at the process-test-classes phase and rewrites the compiled application classes and test
 * classes so they record coverage. executeMojo first sends instrumentation logging to the Maven
 * log and stops early when the coverage configuration says skip. Otherwise it instruments the main
 * output directory and the test output directory in two separate passes, each with its own include
 * and exclude patterns. Only when at least one class was instrumented does it put the runtime jar
 * on the classpath and write a runtime.settings file that tells the instrumented code where to put
 * its coverage data.
 */
package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.CoverageConfig;
import com.ellelia.jtest.plugin.CoverageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nonnull;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;

import beldenex.com.parasoft.instrumentation.ClassInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.ClasspathContainer;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.util.NewInstrumentatorUtil;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Instruments classes.
 */
@Mojo(name = "instrument", defaultPhase = LifecyclePhase.PROCESS_TEST_CLASSES, requiresProject = true, requiresDependencyCollection = ResolutionScope.NONE, requiresDependencyResolution = ResolutionScope.COMPILE)
public class InstrumentMojo extends AbstractInstrumentMojo {

  @Parameter(defaultValue = "${project.build.outputDirectory}", required = true, readonly = true)
  private File _classDirectory;

  @Parameter(defaultValue = "${project.build.testOutputDirectory}", required = true, readonly = true)
  private File _testClassDirectory;

  /**
   * Resolved against the Jtest directory by getMetadataLocation, so a relative value such as the
   * default lands inside that directory.
   */
  @Parameter(alias = "metadataLocation", property = "jtest.metadataLocation", defaultValue = "metadata.data", required = false, readonly = true)
  private String metadataLocation;

  /**
   * Also resolved against the Jtest directory, and used both in the instrumentation configuration
   * and in the runtime.settings file, so the two always name the same place.
   */
  @Parameter(alias = "runtimeDataLocation", property = "jtest.runtimeDataLocation", defaultValue = "runtime_coverage", required = false, readonly = true)
  private String runtimeDataLocation;

  @Override
  public void executeMojo() throws MojoExecutionException, MojoFailureException {
    // Done first so that messages from the instrumentation library during the later steps go to
    // the Maven log.
    RuntimeLogger.setBackend(MavenBackend.createBackend(logger));

    NewInstrumentatorUtil.setDefault(false);

    debugLogging();

    // Checked before any class file is touched, so a skipped build leaves both output directories
    // unchanged.
    CoverageConfig coverageConfig = getCoverageConfig();
    if (coverageConfig.isSkip()) {
      logger.info("Instrumentation skipped.");
      return;
    }

    // Both passes always run and their counts are summed; for example, 0 application classes and 3
    // test classes gives 3, so setup still continues.
    final int instrumentedCode = instrumentClasses();
    final int instrumentedTests = instrumentTests();
    if (instrumentedCode + instrumentedTests == 0) {
      logger.info("No class has been instrumented");
      return;
    }

    // The runtime jar and the settings file are only needed by instrumented classes, so both steps
    // are skipped when the total is zero.
    addRuntimeJarToClasspath();
    addRuntimeDataLocation(_classDirectory, _testClassDirectory);
  }

  /**
   * Writes runtime.settings into the main class directory if it exists, or else into the test
   * class directory; if neither exists, it only logs and writes nothing.
   */
  private void addRuntimeDataLocation(File classDir, File testClassDir) throws MojoExecutionException {
    File outputDir;
    if (classDir != null && classDir.exists()) {
      outputDir = classDir;
    } else if (testClassDir != null && testClassDir.exists()) {
      outputDir = testClassDir;
    } else {
      logger.info("No class directory available");
      return;
    }

    Properties settings = new Properties();

    // Add path of collected runtime coverage files to settings file
    File runtimeData = new File(getJtestDirectory(), runtimeDataLocation);
    // An absolute path keeps the setting valid no matter which working directory the test process
    // starts in.
    settings.setProperty("JTEST.COVERAGE.OUT", runtimeData.getAbsolutePath());
    logger.info(String.format("Exporting runtime data location:  %s", runtimeData.getAbsolutePath()));

    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(new File(outputDir, "runtime.settings"));
      settings.store(outputStream, "Temporary Jtest data file");
    }
    catch (FileNotFoundException e) {
      throw new MojoExecutionException("Could not create output stream for file: " + outputDir.getAbsolutePath(), e);
    }
    catch (IOException ioe) {
      throw new MojoExecutionException("Could not write settings to file: " + outputDir.getAbsolutePath(), ioe);
    }
    finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        }
        catch (IOException ioe) {
          throw new MojoExecutionException("Could not save file: " + outputDir.getAbsolutePath(), ioe);
        }
      }
    }
  }

  /**
   * Returns the count from doWork, which the callers add together to decide whether any class was
   * instrumented.
   */
  private int instrument(List<File> coverageScope, ClassInstrumentator.Scope instrumentatorType) {
    final InstrumentationConfiguration instrumentRuntimeConfig = getInstrumentRuntimeConfig(coverageScope);
    ClassInstrumentator instrumentator = new ClassInstrumentator(instrumentRuntimeConfig, instrumentatorType);
    return instrumentator.doWork();
  }

  private int instrumentClasses() throws MojoExecutionException {
    // An empty include list becomes a wildcard, so every class under the directory is a candidate
    // before the excludes are applied.
    List<File> coverageScope = getInstrumentationScope(CoverageUtil.wildcardIfEmpty(coverage.getIncludes()), coverage.getExcludes(), _classDirectory);
    if (coverageScope.isEmpty()) {
      logger.info("No application class to instrument.");
      return 0;
    }

    return instrument(coverageScope, ClassInstrumentator.Scope.Code);
  }

  private int instrumentTests() throws MojoExecutionException {
    List<File> coverageScope = getInstrumentationScope(CoverageUtil.wildcardIfEmpty(coverage.getTestIncludes()), coverage.getTestExcludes(), _testClassDirectory);
    if (coverageScope.isEmpty()) {
      logger.info("No test class to instrument.");
      return 0;
    }

    return instrument(coverageScope, ClassInstrumentator.Scope.Test);
  }

  @Override
  protected InstrumentationConfiguration getInstrumentRuntimeConfig(List<File> input) {
    // The classpath container lists the scoped class files first and the project classpath after
    // them.
    return InstrumentationConfiguration.newConfiguration(
      input,
      getMetadataLocation(),
      getRuntimeDataLocation(),
      ClasspathContainer.newBuilder().add(input).add(getClasspath()).build());
  }

  @Nonnull
  File getMetadataLocation() {
    return new File(getJtestDirectory(), metadataLocation);
  }

  File getRuntimeDataLocation() {
    return new File(getJtestDirectory(), runtimeDataLocation);
  }

  private void debugLogging() {
    logger.debug("List of parameters:");
    logger.debug("  metadataLocation: " + MojoUtil.printIfNotNull(metadataLocation));
    logger.debug("  runtimeDataLocation: " + MojoUtil.printIfNotNull(runtimeDataLocation));
    logger.debug("  classDirectory: " + MojoUtil.printIfNotNull(_classDirectory));
    logger.debug("  testClassDirectory: " + MojoUtil.printIfNotNull(_testClassDirectory));
    logger.debug("  projectNameTemplate: " + MojoUtil.printIfNotNull(projectNameTemplate));
  }
}
