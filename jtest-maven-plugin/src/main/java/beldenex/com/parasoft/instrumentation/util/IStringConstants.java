/*
 * Shared string literals for building and testing names: file extensions written without their
 * dot, path and package separators, and the bracket text that decorates console output.
 */
package beldenex.com.parasoft.instrumentation.util;

public interface IStringConstants {
  public static final String EMPTY = "";
  public static final String SPACE = " ";
  public static final String COMMA = ",";
  public static final String BRACE_LEFT = "[";
  public static final String BRACE_RIGHT = "]";
  public static final String DOT_CLASS = ".class";
  /**
   * Matched against the text after the last dot, so it carries no dot; DOT_CLASS is the suffix
   * form.
   */
  public static final String CLASS = "class";
  public static final String JAVA = "java";
  public static final String JAR = "jar";
  public static final String WAR = "war";
  public static final String UTF_8 = "UTF-8";
  public static final String SLASH = "/";
  public static final String PACKAGE_SEPARATOR = ".";
  public static final String UNIQUE_NAMESPACE_SEPARATOR = "%";
  public static final String JAVA_INNER_CLASS_SEPARATOR = "$";
  public static final String JTEST_INNER_CLASS_SEPARATOR = "&";
}
