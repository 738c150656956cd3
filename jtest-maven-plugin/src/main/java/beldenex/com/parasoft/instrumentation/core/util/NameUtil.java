package beldenex.com.parasoft.instrumentation.core.util;

import beldenex.com.parasoft.instrumentation.util.Helper;

public class NameUtil {

  /**
   * A simple way to recognize inner Java classes
   * 
   * @return true if given class is inner class
   */
  public static boolean isInnerClass(String sClassName) {
    // Null or blank names return false before lastIndexOf is reached.
    if(Helper.isEmptyStringTrimmed(sClassName)) {
      return false;
    }
    
    // Any "$" in the name counts, so a top-level class whose name contains "$" is also reported as
    // inner.
    return sClassName.lastIndexOf("$") > -1;
  }
}
