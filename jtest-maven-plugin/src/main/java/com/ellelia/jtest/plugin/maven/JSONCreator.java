/*
 * Serializes the project collection with Gson into a UTF-8 file, overwriting any existing content.
 * The location is logged only after the write has succeeded.
 */
package com.ellelia.jtest.plugin.maven;

import com.ellelia.jtest.plugin.PluginProject;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.apache.maven.plugin.MojoExecutionException;

/**
 * Writes the JSON data file: an array of the projects, their fields as the data classes name them.
 */
public final class JSONCreator {

  private JSONCreator() {
  }

  public static void writeJson(Collection<PluginProject> projects, File dataFile, LogWrapper logger) throws MojoExecutionException {
    // Try-with-resources closes the writer, which flushes it, before success is logged; a failure
    // while closing also lands in the catch below.
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(dataFile), StandardCharsets.UTF_8)) {
      new Gson().toJson(projects, writer);
    }
    catch (IOException | JsonIOException e) {
      // Both I/O and Gson write failures are wrapped so that Maven reports the data file's path.
      throw new MojoExecutionException("Could not write data file: " + dataFile.getAbsolutePath(), e);
    }
    logger.info("Data file stored in: " + dataFile.getAbsolutePath());
  }
}
