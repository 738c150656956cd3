/*
 * Classifies method names by their JVM form: constructors are <init>, and static initializers are
 * <clinit>.
 */
package beldenex.com.parasoft.instrumentation.util;

public class InstrumentationUtil {
  public static boolean isConstructor(String methodName) {
    // Prefix match; a null or blank name is never a constructor.
    if (!Helper.isEmptyStringTrimmed(methodName) && methodName.startsWith(InstrumentationConstants.INIT)) {
      return true;
    }
    return false;
  }

  public static boolean isStaticInitializer(String methodName) {
    return InstrumentationConstants.CLINIT.equals(methodName);
  }
}
