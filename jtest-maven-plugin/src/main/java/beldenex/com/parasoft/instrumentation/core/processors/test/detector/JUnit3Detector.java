package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;
import beldenex.org.objectweb.asm.ClassReader;

/**
 * Implementation of {@link IFrameworkDetector} interface dedicated for
 * recognition of JUnit3.
 */
class JUnit3Detector implements IFrameworkDetector {

  /**
   * Detects whether the {@code byte[]} represents the class using
   * {@link TestFramework#JUNIT3}.
   * 
   * @param abClazz Candidate.
   * @return Information whether the class represented by byte array extends
   *         {@code junit.framework.TestCase} class directly.
   */
  public IDetectionResult detect(byte[] abClazz) {
    // The whole array must be a parseable class file, or ClassReader throws. Only the direct
    // superclass is checked, so a class extending a subclass of TestCase is not detected.
    final ClassReader cr = new ClassReader(abClazz);
    final String sSuperClassName = cr.getSuperName();
    // getSuperName() returns the slash-separated internal name, and null for a class without a
    // superclass; equals() on the literal handles null.
    if ("junit/framework/TestCase".equals(sSuperClassName)) {
      return Detected.getInstance();
    }
    return Undetected.getInstance();
  }

  /**
   * {@link TestFramework#JUNIT3}.
   */
  public TestFramework getFramework() {
    return TestFramework.JUNIT3;
  }
}
