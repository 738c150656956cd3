/*
 * Reads the jdk requirements from a project's maven-toolchains-plugin configuration, then parses
 * toolchains.xml under the user's .m2 directory. It returns the version and jdkHome of the first
 * jdk toolchain whose provides meet those requirements. getToolchainJDK drives this and uses
 * getJdkRequirements, matches and versionMatches as its steps. Failures such as a missing file,
 * bad XML or an invalid version range give null or no match instead of an exception.
 */
package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.plugin.maven.pluginsupport.CompilerPlugin.JdkInfo;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.apache.maven.artifact.versioning.InvalidVersionSpecificationException;
import org.apache.maven.artifact.versioning.VersionRange;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.ReaderFactory;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.codehaus.plexus.util.xml.Xpp3DomBuilder;

/**
 * Finds the JDK toolchain a project selects with maven-toolchains-plugin in the user's
 * toolchains.xml.
 */
final class ToolchainFileSupport {

  /**
   * Resolved once, when the class loads, from the user.home property; no other location is read.
   */
  private static final File _TOOLCHAINS_FILE = new File(System.getProperty("user.home"), ".m2" + File.separator + "toolchains.xml");

  private ToolchainFileSupport() {
  }

  /**
   * Returns the first jdk toolchain of the file whose provides meet every requirement of the
   * project's toolchains/jdk configuration, or null when the project requires none, the file is
   * missing or unreadable, or nothing matches.
   */
  static JdkInfo getToolchainJDK(MavenProject project) {
    Xpp3Dom requirements = getJdkRequirements(project);
    if (requirements == null || !_TOOLCHAINS_FILE.isFile()) {
      return null;
    }
    Xpp3Dom toolchains;
    // newXmlReader takes the charset from the XML declaration; any parse or I/O failure returns
    // null, the same as a missing file.
    try (Reader reader = ReaderFactory.newXmlReader(_TOOLCHAINS_FILE)) {
      toolchains = Xpp3DomBuilder.build(reader);
    }
    catch (Exception e) {
      return null;
    }
    for (Xpp3Dom toolchain : toolchains.getChildren("toolchain")) {
      Xpp3Dom type = toolchain.getChild("type");
      Xpp3Dom provides = toolchain.getChild("provides");
      // jdkHome lives under configuration, so a toolchain without configuration is skipped rather
      // than treated as an error.
      Xpp3Dom jdkHome = toolchain.getChild("configuration") != null ? toolchain.getChild("configuration").getChild("jdkHome") : null;
      // Toolchains are tried in file order and the first match wins; for example, the requirement
      // [11,) with toolchains 17 and then 11 picks 17.
      if (type != null && "jdk".equals(type.getValue()) && provides != null && jdkHome != null
          && provides.getChild("version") != null && matches(requirements, provides)) {
        // Both values are trimmed, because XML text can carry surrounding whitespace.
        return new JdkInfo(provides.getChild("version").getValue().trim(), jdkHome.getValue().trim());
      }
    }
    return null;
  }

  private static Xpp3Dom getJdkRequirements(MavenProject project) {
    for (Plugin plugin : project.getBuildPlugins()) {
      // Only the artifactId is compared, so the plugin's groupId does not matter.
      if (!"maven-toolchains-plugin".equals(plugin.getArtifactId())) {
        continue;
      }
      // The plugin-level configuration is checked first, then each execution's in declaration
      // order; the first one with toolchains/jdk supplies every requirement, and later jdk blocks
      // are ignored.
      List<Object> configurations = new ArrayList<Object>();
      configurations.add(plugin.getConfiguration());
      for (PluginExecution execution : plugin.getExecutions()) {
        configurations.add(execution.getConfiguration());
      }
      for (Object configuration : configurations) {
        Xpp3Dom toolchains = configuration != null ? ((Xpp3Dom) configuration).getChild("toolchains") : null;
        if (toolchains != null && toolchains.getChild("jdk") != null) {
          return toolchains.getChild("jdk");
        }
      }
    }
    return null;
  }

  /**
   * As Maven matches toolchains: a version range requirement must contain the provided version,
   * any other requirement must equal the provided value.
   */
  private static boolean matches(Xpp3Dom requirements, Xpp3Dom provides) {
    for (Xpp3Dom requirement : requirements.getChildren()) {
      Xpp3Dom provided = provides.getChild(requirement.getName());
      // A requirement that the toolchain does not provide, or a missing value on either side,
      // rejects the toolchain.
      if (provided == null || provided.getValue() == null || requirement.getValue() == null) {
        return false;
      }
      String required = requirement.getValue().trim();
      String value = provided.getValue().trim();
      // Any key other than version must match exactly, including case; for example, vendor openjdk
      // does not match OpenJDK.
      boolean match = "version".equals(requirement.getName()) ? versionMatches(required, value) : required.equals(value);
      if (!match) {
        return false;
      }
    }
    // A jdk element with no children matches any jdk toolchain that has a version and a jdkHome.
    return true;
  }

  private static boolean versionMatches(String required, String provided) {
    try {
      VersionRange range = VersionRange.createFromVersionSpec(required);
      // A plain version such as 11 has no restrictions, so it must equal the provided text
      // exactly: 11 does not match 11.0.2, but [11,12) does.
      return range.hasRestrictions() ? range.containsVersion(new DefaultArtifactVersion(provided)) : required.equals(provided);
    }
    catch (InvalidVersionSpecificationException e) {
      // An unparsable requirement rejects the toolchain instead of failing the build.
      return false;
    }
  }
}
