package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;

/**
 * Detector of test framework.
 */
public interface IFrameworkDetector {

  /**
   * Detects whether the {@code byte[]} represents the class using
   * particular test framework.
   *
   * @param abClazz Candidate.
   * @return Result of detection represented by {@link IDetectionResult} interface.
   */
  IDetectionResult detect(byte[] abClazz);

  /**
   * Returns detected test framework.
   *
   * @return Test framework which has been detected for given framework.
   */
  TestFramework getFramework();

  /**
   * Represents result of detection of framework.
   */
  public interface IDetectionResult {

    /**
     * Type of detection result.
     */
    public enum DetectionResult {
      /**
       * TestFrameworkDetector counts a detector only when its result equals DETECTED; every other
       * value is treated as no match.
       */
      DETECTED,
      UNDETECTED
    }

    /**
     * Returns result of detection.
     * 
     * @return {@link DetectionResult#DETECTED} or {@link DetectionResult#UNDETECTED}.
     */
    IDetectionResult.DetectionResult getResult();

  }

}
