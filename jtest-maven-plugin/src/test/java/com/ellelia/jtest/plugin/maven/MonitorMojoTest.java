/*
 * Checks how MonitorMojo fields become command-line arguments: a true switch is passed with no
 * value, a false one is dropped, no literal true or false appears, and the config value is trimmed
 * of its spaces.
 */
package com.ellelia.jtest.plugin.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellelia.jtest.plugin.JtestPluginUtil;

import java.util.List;

import org.junit.Test;

public class MonitorMojoTest {

  @Test
  public void onlyTrueBooleanSwitchesGoOutAndWithoutValue() throws Exception {
    MonitorMojo mojo = new MonitorMojo();
    mojo.publish = "true";
    mojo.fail = "false";
    mojo.config = " builtin://Calculate Application Coverage ";

    List<String> args = JtestPluginUtil.createArgs(mojo);

    // The token after -publish begins with a dash, so -publish is followed by the next switch and
    // carries no value.
    assertTrue(args.get(args.indexOf("-publish") + 1).startsWith("-"));
    assertFalse(args.contains("-fail"));
    assertFalse(args.contains("true") || args.contains("false"));
    // The config value keeps its inner spaces but loses the leading and trailing ones.
    assertEquals("builtin://Calculate Application Coverage", args.get(args.indexOf("-config") + 1));
  }
}
