/*
 * Names shared by the instrumentation code: the JVM names of constructors and static initializers,
 * and the directory names that divide runtime data under its root.
 */
package beldenex.com.parasoft.instrumentation.util;

public final class InstrumentationConstants {
  public static final String INIT = "<init>";
  public static final String CLINIT = "<clinit>";
  public static final String STATIC_INITIALIZER = "class initialization";

  public static final String EXTRA_DEBUG_DIR_PROPERTY = "_extra_debug_dir_";

  /**
   * Channel listing skips any directory whose name ends with this.
   */
  public static final String EXTRA_DEBUG_DIR_NAME = "__debug__";

  /** <b>__default__</b> */
  public static final String DEFAULT_CHANNEL = "__default__";

  private InstrumentationConstants() {

  }
}
