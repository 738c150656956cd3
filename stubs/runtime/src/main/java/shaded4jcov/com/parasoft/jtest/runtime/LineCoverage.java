// Stand-in for the tool installation's coverage runtime: the calls the engine's line probes make.
package shaded4jcov.com.parasoft.jtest.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import shaded4jcov.com.parasoft.jtest.runtime.ExitWriter.ClassLines;

/**
 * Hands out the coverage arrays of instrumented classes (index = source line number) and records
 * them by session, class id and name for the exit writer.
 */
public final class LineCoverage {

  /** System property naming the current session of the multisession probes. */
  static final String SESSION_PROPERTY = "jtest.coverage.session";
  static final String DEFAULT_SESSION = "__default__";

  private LineCoverage() {
  }

  /**
   * Called once per class by the single-session probes; records the class in the default session.
   *
   * @return the class's array of length maxLines + 1, the same one on every call for this id and name.
   */
  public static boolean[] registerClass(int classId, String className, int maxLines) {
    return arrayOf(DEFAULT_SESSION, classId, className, maxLines);
  }

  /**
   * Called by the multisession probes on every use.
   *
   * @return the class's array for the session the jtest.coverage.session property names
   *         (__default__ when unset).
   */
  public static boolean[] getSessionArray(int classId, String className, int maxLines) {
    return arrayOf(System.getProperty(SESSION_PROPERTY, DEFAULT_SESSION), classId, className, maxLines);
  }

  private static boolean[] arrayOf(String session, int classId, String className, int maxLines) {
    synchronized (ExitWriter.SESSIONS) {
      Map<String, ClassLines> classes = ExitWriter.SESSIONS.get(session);
      if (classes == null) {
        classes = new LinkedHashMap<String, ClassLines>();
        ExitWriter.SESSIONS.put(session, classes);
      }
      String key = classId + " " + className;
      ClassLines lines = classes.get(key);
      if (lines == null) {
        lines = new ClassLines(classId, className, new boolean[maxLines + 1]);
        classes.put(key, lines);
      }
      return lines.lines;
    }
  }
}
