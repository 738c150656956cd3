/*
 * Builds coverage agent settings and VM arguments from a small plugin project. The first test lays
 * out two source folders, a and b/c, with one Java file each, and checks that includes holds one
 * pattern per package joined by the property separator, and that excludes is empty. The second
 * checks that a Java 9 target gets the Java 8 agent argument followed by SUPPRESS_KRYO_WARN.
 */
package com.ellelia.jtest.plugin;

import static org.junit.Assert.assertEquals;

import com.ellelia.jtest.execution.runtime.api.IAgentConsts;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoverageUtilTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void agentSettingsJoinScannedPackagesAndExcludeNothingByDefault() throws Exception {
    File src = tmp.newFolder("src");
    new File(src, "a").mkdirs();
    new File(src, "b/c").mkdirs();
    new File(src, "a/A.java").createNewFile();
    new File(src, "b/c/C.java").createNewFile();
    // Only the source path of the compilation is set; the id is default-compile and the other
    // fields are null or false.
    PluginCompilation compilation = new PluginCompilation("default-compile", null, null,
        Arrays.asList(src.getAbsolutePath()), null, null, null, null, null, null, false);
    PluginProject project = new PluginProject("p", Collections.singleton(compilation), "/p",
        Collections.<PluginTestOutcomes> emptySet());

    Properties settings = CoverageUtil.createAgentSettings(Collections.singleton(project), new CoverageConfig(),
        null, true, true);

    String includes = settings.getProperty(IAgentConsts.INCLUDES_PARAM.property());
    // Compared as sets, since the test does not fix the order in which the package patterns are
    // joined.
    assertEquals(new HashSet<String>(Arrays.asList("a/*", "b/c/*")),
        new HashSet<String>(Arrays.asList(includes.split(IAgentConsts.PROPERTY_SEPARATOR))));
    assertEquals("", settings.getProperty(IAgentConsts.EXCLUDES_PARAM.property()));
  }

  @Test
  public void java9TargetAlsoOpensNio() throws Exception {
    File agent = tmp.newFile("agent.jar");
    File properties = tmp.newFile("agent.properties");
    // createAgentVmArgAsList for Java 9 must give exactly two arguments: the same agent argument
    // as for Java 8, then the Kryo warning suppression.
    assertEquals(Arrays.asList(CoverageUtil.createAgentVmArg(agent, properties, EJDKVersion.Java8),
        IAgentConsts.SUPPRESS_KRYO_WARN), CoverageUtil.createAgentVmArgAsList(agent, properties, EJDKVersion.Java9));
  }
}
