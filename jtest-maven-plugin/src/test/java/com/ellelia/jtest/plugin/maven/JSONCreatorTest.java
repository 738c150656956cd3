package com.ellelia.jtest.plugin.maven;

import static org.junit.Assert.assertEquals;

import com.ellelia.jtest.data.impl.ProjectData;
import com.ellelia.jtest.plugin.PluginCompilation;
import com.ellelia.jtest.plugin.PluginProject;
import com.ellelia.jtest.plugin.PluginTestOutcomes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSONCreatorTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writtenProjectsReadBackEqual() throws Exception {
    PluginCompilation compilation = new PluginCompilation("default-compile", "UTF-8", "1.8", Arrays.asList("/p/src"),
      null, null, null, Arrays.asList("/p/classes"), Arrays.asList("/r/a.jar"), null, false);
    PluginProject project = new PluginProject("app", new HashSet<PluginCompilation>(Collections.singleton(compilation)), "/p",
      new HashSet<PluginTestOutcomes>(Collections.singleton(new PluginTestOutcomes("junit", Arrays.asList("/p/TEST-A.xml")))));
    File data = tmp.newFile("data.json");

    JSONCreator.writeJson(Collections.singletonList(project), data, new LogWrapper(new SystemStreamLog()));

    String json = FileUtils.readFileToString(data, StandardCharsets.UTF_8);
    assertEquals(project, new Gson().fromJson(json, ProjectData[].class)[0]);
    JsonObject written = JsonParser.parseString(json).getAsJsonArray().get(0).getAsJsonObject();
    assertEquals("classpath_project", written.get("type").getAsString());
    assertEquals(project.getSchemeVersion(), written.get("schema_version").getAsString());
    assertEquals("/p/classes", written.getAsJsonArray("compilations").get(0).getAsJsonObject().getAsJsonArray("binarypath").get(0).getAsString());
  }
}
