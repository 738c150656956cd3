/*
 * Decides whether stack map frames must be computed: false for class versions 1.1 through 1.5,
 * true for any other value, including newer versions.
 */
package beldenex.com.parasoft.instrumentation.core.util;

import beldenex.org.objectweb.asm.Opcodes;

public class ClassWriterUtils {

  public static boolean shouldComputeFrames(int classVersion) {
    switch(classVersion) {
      case Opcodes.V1_2:
      case Opcodes.V1_3:
      case Opcodes.V1_4:
      case Opcodes.V1_5:
      case Opcodes.V1_1:                    // Java 1.1 (version 45.3)
                return false;
      default: {
        return true;
      }
    }
  }

}
