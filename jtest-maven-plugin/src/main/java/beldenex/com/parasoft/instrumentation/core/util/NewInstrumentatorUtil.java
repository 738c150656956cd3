package beldenex.com.parasoft.instrumentation.core.util;

/**
 * This class is a central point for decisions which instrumentation to use.
 */
public class NewInstrumentatorUtil {

  /**
   * Used only when jtest.agent.newinstrumentator is unset. A value set through setDefault applies
   * to all later calls.
   */
  private static boolean _bDefault = true;
  
  /**
   * Determines value that would be returned by {@link #isNewInstrumentatorEnabled()} if system property
   * {@code jtest.agent.newinstrumentator} was not set.
   * 
   * @param bDefault If <code>true</code> then by default new instrumentator is used.
   */
  public static void setDefault(boolean bDefault) {
    _bDefault = bDefault;
  }
  
  /**
   * Determines what instrumentator would be used.
   * 
   * new instrumentator should be used when system property  {@code jtest.agent.newinstrumentator} is set to any value
   * other than <code>false</code>, or is not set at all and the default (see {@link #setDefault(boolean)}) is true.
   * 
   * @return the default if {@code newinstrumentator} system property is not set, otherwise <code>true</code>
   *         unless it is set to {@code false}.
   */
  public static final boolean isNewInstrumentatorEnabled() {
    String sNewInstrumentator = System.getProperty("jtest.agent.newinstrumentator");
    if (sNewInstrumentator == null) {
      return _bDefault;
    }
    // The comparison ignores case, so "FALSE" also disables. Any other value, such as "0" or "no",
    // enables.
    if (sNewInstrumentator.equalsIgnoreCase("false")) {
      return false;
    }
    return true;
  }
}
