// Stand-in for the tool installation's coverage runtime: the calls the engine inserts into tests.
package shaded4jcov.com.parasoft.jtest.runtime;

/**
 * Called at the start of instrumented test methods and fixtures. The stand-in records the ids of
 * the tests begun; the fixture calls only mark where a fixture starts and record nothing.
 */
public final class Tracer {

  private Tracer() {
  }

  public static void beginTest(String testId) {
    synchronized (ExitWriter.TESTS) {
      ExitWriter.TESTS.add(testId);
    }
  }

  public static void beginBefore() {
  }

  public static void beginBeforeClass() {
  }

  public static void beginAfterClass() {
  }
}
