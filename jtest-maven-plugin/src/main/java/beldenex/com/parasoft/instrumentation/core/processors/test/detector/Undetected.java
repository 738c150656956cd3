package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

/**
 * Implementation of {@link IDetectionResult} interface representing no framework has been detected.
 */
class Undetected implements IFrameworkDetector.IDetectionResult {

  private Undetected() {

  }

  /**
   * Returns a new instance.
   * 
   * @return Instance.
   */
  public static Undetected getInstance() {
    // A new object is returned on every call; compare through getResult().
    return new Undetected();
  }

  /**
   * {@inheritDoc}
   */
  public IFrameworkDetector.IDetectionResult.DetectionResult getResult() {
    return DetectionResult.UNDETECTED;
  }
}
