/*
 * Prints one-line messages to standard output, each prefixed with "[Jtest] "; the labelled form
 * prints "[Jtest] label : body".
 */
package beldenex.com.parasoft.instrumentation.util;

import java.io.PrintStream;

public class Output {
  private static final String _JTEST = "Jtest";
  private static final String _SPACE = " ";

  /**
   * Captured when the class loads, so a later System.setOut does not redirect these messages.
   */
  private static final PrintStream _OUT = System.out;

  public static void message(final String label, final String body) {
    print(new StringBuffer(decorate(_JTEST)).append(_SPACE).append(label).append(" : ").append(body).toString());
  }

  public static void message(String message) {
    print(new StringBuffer(decorate(_JTEST)).append(_SPACE).append(message).toString());
  }

  private static String decorate(String text) {
    return new StringBuffer(IStringConstants.BRACE_LEFT).append(text).append(IStringConstants.BRACE_RIGHT).toString();
  }

  private static void print(String message) {
    _OUT.println(message);
  }
}
