/*
 * Turns JVM access-flag bits into a set of bytecode attributes and answers whether flags mark an
 * interface.
 */
package beldenex.com.parasoft.instrumentation.data.api;

import java.util.EnumSet;
import java.util.Set;

public final class FlagsUtil {

  private FlagsUtil() {
    // no instantiate
  }

  public static final String SYNTHETIC = "synthetic";
  public static final String BRIDGE = "bridge";

  public static Set<BytecodeAttributes> getAttributes(int accessFlags) {
    // The set starts empty, so flags with neither bit set give an empty set and never null.
    Set<BytecodeAttributes> attributes = EnumSet.noneOf(BytecodeAttributes.class);
    // ACC_BRIDGE
    if ((accessFlags & 0x40) != 0) {
      attributes.add(BytecodeAttributes.BRIDGE);
    }
    // ACC_SYNTHETIC
    if ((accessFlags & 0x1000) != 0) {
      attributes.add(BytecodeAttributes.SYNTHETIC);
    }
    // Both bits can be set at once; for example, flags 0x1040 give {BRIDGE, SYNTHETIC}.
    return attributes;
  }

  public static boolean isInterface(int accessFlags) {
    // ACC_INTERFACE
    return (accessFlags & 0x200) != 0;
  }

}
