package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import beldenex.com.parasoft.instrumentation.core.processors.test.IJUnit4Constants;
import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;

/**
 * Implementation of {@link IFrameworkDetector} interface dedicated for
 * recognition of JUnit4.
 */
class JUnit4Detector implements IFrameworkDetector {

  /**
   * Detects whether the {@code byte[]} represents the class using
   * {@link TestFramework#JUNIT4}.
   * 
   * @param abClazz Candidate.
   * @return Information whether the class represented by byte array has any method annotated
   *         with one of JUnit4 annotations.
   */
  public IDetectionResult detect(byte[] abClazz) {
    // The set is matched against annotation descriptors of runtime-visible method annotations, so
    // its entries must be in descriptor form (L...;). Class-level annotations are not considered.
    if (MethodAnnotationDetector.detectAnnotationsInClassMethods(abClazz,
        IJUnit4Constants.JUNIT4_ANNOTATIONS)) {
      return Detected.getInstance();
    }
    return Undetected.getInstance();
  }

  /**
   * {@link TestFramework#JUNIT4}.
   */
  public TestFramework getFramework() {
    return TestFramework.JUNIT4;
  }

}
