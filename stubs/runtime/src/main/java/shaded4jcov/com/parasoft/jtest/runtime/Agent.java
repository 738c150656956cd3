// Stand-in for the tool installation's coverage agent (agent.jar): it only reports its settings.
package shaded4jcov.com.parasoft.jtest.runtime;

import java.lang.instrument.Instrumentation;

/**
 * Premain-Class of agent.jar. Reports the settings file given as settings=FILE and does nothing else.
 */
public final class Agent {

  private Agent() {
  }

  public static void premain(String args, Instrumentation inst) {
    String settings = args == null ? null : args.replaceFirst("^settings=", "").replace("\"", "");
    System.err.println("Stand-in coverage agent: settings file " + settings);
  }
}
