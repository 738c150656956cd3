package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

/**
 * Implementation of {@link IDetectionResult} interface representing detected framework.
 */
class Detected implements IFrameworkDetector.IDetectionResult {

  private Detected() {
  }

  /**
   * Returns a new instance.
   * 
   * @return Instance.
   */
  public static Detected getInstance() {
    // A new object is returned on every call, so callers must compare results through getResult()
    // and never by identity.
    return new Detected();
  }

  /**
   * {@inheritDoc}
   */
  public IFrameworkDetector.IDetectionResult.DetectionResult getResult() {
    return DetectionResult.DETECTED;
  }
}
