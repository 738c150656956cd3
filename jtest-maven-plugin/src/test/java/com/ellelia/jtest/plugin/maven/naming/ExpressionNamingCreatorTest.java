/*
 * Checks that ExpressionNamingCreator replaces ${project.*} expressions with the Maven project's
 * model values and leaves expressions it cannot resolve as literal text.
 */
package com.ellelia.jtest.plugin.maven.naming;

import static org.junit.Assert.assertEquals;

import org.apache.maven.model.Model;
import org.apache.maven.project.MavenProject;
import org.junit.Test;

public class ExpressionNamingCreatorTest {

  @Test
  public void projectExpressionsResolveAndUnknownOnesStay() {
    Model model = new Model();
    model.setGroupId("org.example");
    model.setArtifactId("app");
    model.setVersion("1.2");

    String name = new ExpressionNamingCreator("${project.groupId}:${project.artifactId} ${project.version}${project.nothing}")
      .createName(new MavenProject(model));

    // The unknown expression stays verbatim, not dropped or emptied, right after the resolved
    // version.
    assertEquals("org.example:app 1.2${project.nothing}", name);
  }
}
