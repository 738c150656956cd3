/*
 * Provides helpers for the Jtest goals. They give the text of optional values, store settings
 * through CoverageUtil, run jtestcli through Commons Exec with its output piped to the log, and
 * scan a directory for files. runCommand takes the executable and arguments that JtestPluginUtil
 * builds from the plugin's getters, and it blocks until the process ends.
 */
package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.CoverageUtil;
import com.ellelia.jtest.plugin.JtestPluginUtil;
import com.ellelia.jtest.plugin.api.IJtestPlugin;
import com.ellelia.jtest.plugin.exception.RequiredArgException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.LogOutputStream;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.maven.plugin.MojoExecutionException;
import org.codehaus.plexus.util.DirectoryScanner;

public final class MojoUtil {

  private MojoUtil() {
  }

  /**
   * Returns the value's text, or an empty string for null.
   */
  public static String printIfNotNull(Object value) {
    return value != null ? value.toString() : "";
  }

  public static void storeSettings(Properties settings, File settingsFile, LogWrapper logger) throws MojoExecutionException {
    try {
      CoverageUtil.storeProperties(settings, settingsFile);
      logger.debug("Settings stored in: " + settingsFile.getAbsolutePath());
    }
    catch (Exception e) {
      // Any failure is logged with its stack trace and rethrown as a MojoExecutionException naming
      // the file, so the build stops.
      logger.error(e);
      throw new MojoExecutionException("Could not store settings to file: " + settingsFile.getAbsolutePath(), e);
    }
  }

  /**
   * Runs jtestcli with the plugin's arguments in basedir; its output goes to the log. A non-zero
   * exit code ends in an ExecuteException.
   */
  public static void runCommand(IJtestPlugin plugin, File basedir, final LogWrapper logger) throws RequiredArgException, IOException {
    String executable = JtestPluginUtil.createJtestCli(plugin);
    List<String> args = JtestPluginUtil.createArgs(plugin);
    // The full command is logged before it runs, so it shows up even when the run fails.
    logger.info("Running: " + JtestPluginUtil.mergeExecWithArgs(executable, args));

    CommandLine command = new CommandLine(executable);
    // With false, Commons Exec adds no quoting, so each argument reaches the process exactly as
    // given.
    command.addArguments(args.toArray(new String[args.size()]), false);
    // Standard output lines go to info and standard error lines to error; the level argument is
    // ignored in both streams.
    LogOutputStream out = new LogOutputStream() {
      @Override
      protected void processLine(String line, int level) {
        logger.info(line);
      }
    };
    LogOutputStream err = new LogOutputStream() {
      @Override
      protected void processLine(String line, int level) {
        logger.error(line);
      }
    };
    // The process runs in basedir, so relative paths among the arguments resolve against it.
    DefaultExecutor executor = DefaultExecutor.builder().setWorkingDirectory(basedir)
      .setExecuteStreamHandler(new PumpStreamHandler(out, err)).get();
    executor.execute(command);
  }

  public static class DirScanner {

    /**
     * Returns the paths, relative to dir, of the files matching includes and no exclude.
     */
    public static List<String> computeIncludedFiles(List<String> includes, List<String> excludes, File dir) {
      DirectoryScanner scanner = new DirectoryScanner();
      scanner.setBasedir(dir);
      // The lists are copied into arrays for the scanner; a null list fails here with a
      // NullPointerException.
      scanner.setIncludes(includes.toArray(new String[includes.size()]));
      scanner.setExcludes(excludes.toArray(new String[excludes.size()]));
      scanner.scan();
      // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
      return Arrays.asList(scanner.getIncludedFiles());
    }

    public static List<File> toAbsoluteFiles(File dir, List<String> names) {
      List<File> files = new ArrayList<File>(names.size());
      for (String name : names) {
        // Each name is resolved under dir; for example, dir /p with the name src/A.java gives
        // /p/src/A.java, and a relative dir is first made absolute against the working directory.
        files.add(new File(dir, name).getAbsoluteFile());
      }
      return files;
    }
  }
}
