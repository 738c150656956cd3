package com.ellelia.jtest.plugin.maven.naming;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.introspection.ReflectionValueExtractor;

/**
 * Names a project from a template whose ${project.*} expressions are resolved against the project,
 * e.g. "${project.groupId}:${project.artifactId}" gives "org.example:app".
 */
public class ExpressionNamingCreator implements INamingCreator {

  private static final Pattern _EXPRESSION = Pattern.compile("\\$\\{(project\\.[^}]+)\\}");

  private final String _template;

  public ExpressionNamingCreator(String template) {
    _template = template;
  }

  /**
   * An expression that does not resolve to a value is left in the name as written.
   */
  public String createName(MavenProject project) {
    Matcher matcher = _EXPRESSION.matcher(_template);
    StringBuffer name = new StringBuffer();
    while (matcher.find()) {
      Object value;
      try {
        value = ReflectionValueExtractor.evaluate(matcher.group(1), project);
      }
      catch (Exception e) {
        value = null;
      }
      matcher.appendReplacement(name, Matcher.quoteReplacement(value != null ? value.toString() : matcher.group()));
    }
    matcher.appendTail(name);
    return name.toString();
  }
}
