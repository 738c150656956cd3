package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;

/**
 * Detector of test framework which is currently used by the class.
 */
public class TestFrameworkDetector {

  /**
   * List of registered frameworks.
   */
  private static final Collection<IFrameworkDetector> _FRAMEWORKS = initFrameworks();

  /**
   * Recognizes framework which the class {@code abClazz} is using.
   * 
   * @param abClazz Class to recognize.
   * @return Suitable TestFramework, if only one framework has been recognized or {@code TestFramework.UNRECOGNIZED}
   * if more than one framework or none of them is used by the class.
   */
  public static TestFramework recognizeFramework(byte[] abClazz) {
    final List<TestFramework> detectedFrameworks = new ArrayList<TestFramework>();
    for (IFrameworkDetector detector : getRegisteredFrameworks()) {
      // Each detector parses the byte array on its own, so one call reads the class once per
      // registered detector.
      if (IFrameworkDetector.IDetectionResult.DetectionResult.DETECTED.equals(detector.detect(abClazz).getResult())) {
        detectedFrameworks.add(detector.getFramework());
      }
    }
    // For example, a class extending junit/framework/TestCase that also has a JUnit4-annotated
    // method yields both JUNIT3 and JUNIT4 here, so it becomes UNRECOGNIZED.
    if (detectedFrameworks.size() != 1) { // more than one framework is used by the class or none of them:
      return TestFramework.UNRECOGNIZED; // we are not able to recognize class by framework
    }
    return detectedFrameworks.iterator().next(); // only one framework has been detected - return it
  }

  /**
   * Returns the live shared collection, not a copy. Adding to it changes recognition for every
   * later call.
   */
  static Collection<IFrameworkDetector> getRegisteredFrameworks() {
    return _FRAMEWORKS;
  }

  private static Collection<IFrameworkDetector> initFrameworks() {
    // Registration order only sets the order of detectedFrameworks. A result is returned only when
    // exactly one detector matches, so the order never changes the outcome.
    final Collection<IFrameworkDetector> frameworks = new ArrayList<IFrameworkDetector>();

    frameworks.add(new JUnit3Detector());
    frameworks.add(new JUnit4Detector());
    frameworks.add(new TestNGDetector());

    return frameworks;
  }

}
