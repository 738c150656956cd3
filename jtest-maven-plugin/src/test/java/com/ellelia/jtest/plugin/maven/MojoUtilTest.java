package com.ellelia.jtest.plugin.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.exec.ExecuteException;
import org.apache.commons.io.FileUtils;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MojoUtilTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void dirScannerKeepsIncludedFilesThatNoExcludeMatches() throws IOException {
    File dir = tmp.newFolder("classes");
    for (String name : new String[] { "a/A.class", "a/b/B.class", "a/ATest.class", "c/C.class" }) {
      FileUtils.touch(new File(dir, name));
    }

    String sep = File.separator;
    List<String> included = MojoUtil.DirScanner.computeIncludedFiles(Arrays.asList("a/**"), Arrays.asList("**/*Test.class"), dir);
    assertEquals(new HashSet<String>(Arrays.asList("a" + sep + "A.class", "a" + sep + "b" + sep + "B.class")), new HashSet<String>(included));
    assertEquals(Collections.singletonList(new File(dir, "a" + sep + "A.class").getAbsoluteFile()),
      MojoUtil.DirScanner.toAbsoluteFiles(dir, Collections.singletonList("a" + sep + "A.class")));
  }

  @Test
  public void failingCommandEndsInExecuteException() throws Exception {
    File home = tmp.newFolder("home");
    File jtestcli = new File(home, "jtestcli");
    FileUtils.write(jtestcli, "#!/bin/sh\necho \"failed: $*\" >&2\nexit 3\n", StandardCharsets.UTF_8);
    jtestcli.setExecutable(true);
    MonitorMojo mojo = new MonitorMojo();
    mojo.home = home;

    try {
      MojoUtil.runCommand(mojo, tmp.getRoot(), new LogWrapper(new SystemStreamLog()));
      fail("exit code 3 must fail");
    }
    catch (ExecuteException e) {
      assertEquals(3, e.getExitValue());
    }
  }
}
