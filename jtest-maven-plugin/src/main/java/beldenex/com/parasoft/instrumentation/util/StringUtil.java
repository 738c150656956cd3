package beldenex.com.parasoft.instrumentation.util;

/**
 * Checks and cleans names used as directory names.
 */
public final class StringUtil {
  /**
   * Characters other than ASCII letters, digits, '_', '-' and '.'.
   */
  private static final String UNSAFE_CHARS = "[^A-Za-z0-9_.\\-]"; //$NON-NLS-1$

  private StringUtil() {

  }

  /**
   * True for a non-empty name of safe characters only that does not start with a dot.
   */
  public static boolean isDirNameAcceptable(String name) {
    return name.length() > 0 && !name.startsWith(".") && removeUnsafe(name).equals(name); //$NON-NLS-1$
  }

  /**
   * Drops every character that is not safe in a directory name.
   */
  public static String removeUnsafe(String name) {
    return name.replaceAll(UNSAFE_CHARS, IStringConstants.EMPTY);
  }
}
