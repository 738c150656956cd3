// Stand-in for the tool installation's coverage runtime: not the real runtime, only what the
// instrumented classes of this project call, written as plain text at JVM exit.
package shaded4jcov.com.parasoft.jtest.runtime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds what ran in this JVM and writes it at exit to a new runtime_coverage_* file in the
 * directory that the JTEST.COVERAGE.OUT key of the runtime.settings classpath resource names.
 */
final class ExitWriter {

  static final String SETTINGS_NAME = "runtime.settings";
  static final String DATA_OUT_KEY = "JTEST.COVERAGE.OUT";
  static final String FILE_PREFIX = "runtime_coverage_";

  /** Session name to the classes registered in it, keyed by class id and name. */
  static final Map<String, Map<String, ClassLines>> SESSIONS = new LinkedHashMap<String, Map<String, ClassLines>>();
  /** Test ids in the order they began. */
  static final List<String> TESTS = new ArrayList<String>();

  static {
    Runtime.getRuntime().addShutdownHook(new Thread("runtime coverage writer") {
      @Override
      public void run() {
        write();
      }
    });
  }

  private ExitWriter() {
  }

  static final class ClassLines {
    final int classId;
    final String className;
    final boolean[] lines;

    ClassLines(int classId, String className, boolean[] lines) {
      this.classId = classId;
      this.className = className;
      this.lines = lines;
    }
  }

  static void write() {
    Properties settings = new Properties();
    try {
      InputStream in = ExitWriter.class.getClassLoader().getResourceAsStream(SETTINGS_NAME);
      if (in == null) {
        System.err.println("No " + SETTINGS_NAME + " on the classpath: runtime coverage not written.");
        return;
      }
      try {
        settings.load(in);
      } finally {
        in.close();
      }
      File dir = new File(settings.getProperty(DATA_OUT_KEY));
      dir.mkdirs();
      PrintWriter out = new PrintWriter(File.createTempFile(FILE_PREFIX, ".txt", dir), "UTF-8");
      try {
        synchronized (SESSIONS) {
          for (Map.Entry<String, Map<String, ClassLines>> session : SESSIONS.entrySet()) {
            out.println("session " + session.getKey());
            for (ClassLines c : session.getValue().values()) {
              StringBuilder line = new StringBuilder("class " + c.classId + " " + c.className + " lines");
              for (int i = 0; i < c.lines.length; i++) {
                if (c.lines[i]) {
                  line.append(' ').append(i);
                }
              }
              out.println(line);
            }
          }
        }
        synchronized (TESTS) {
          for (String test : TESTS) {
            out.println("test " + test);
          }
        }
      } finally {
        out.close();
      }
    } catch (IOException e) {
      System.err.println("Could not write runtime coverage: " + e);
    }
  }
}
