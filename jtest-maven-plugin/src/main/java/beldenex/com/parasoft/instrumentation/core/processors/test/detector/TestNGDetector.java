package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import beldenex.com.parasoft.instrumentation.core.processors.test.ITestNGConstants;
import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;

/**
 * Implementation of {@link IFrameworkDetector} interface dedicated for
 * recognition of TestNG Framework.
 */
class TestNGDetector implements IFrameworkDetector {

  /**
   * Detects whether the {@code byte[]} represents the class using
   * {@link TestFramework#TEST_NG}.
   * 
   * @param abClazz Candidate.
   * @return Information whether the class represented by byte array uses any annotation defined by TestNG framework.
   */
  public IDetectionResult detect(byte[] abClazz) {
    // Same rule as JUnit4Detector: descriptors of runtime-visible method annotations only, and
    // class-level annotations are ignored.
    if (MethodAnnotationDetector.detectAnnotationsInClassMethods(abClazz, ITestNGConstants.TEST_NG_ANNOTATIONS)) {
      return Detected.getInstance();
    }
    return Undetected.getInstance();
  }

  /**
   * {@link TestFramework#TEST_NG}.
   */
  public TestFramework getFramework() {
    return TestFramework.TEST_NG;
  }

}
