/*
 * Recognizes JUnit 3 test and setUp methods purely by name and hands the bytecode to
 * TestInstrumentatorHelper, which inserts the tracer calls; the recognizer is the only JUnit
 * 3-specific part.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import beldenex.org.objectweb.asm.tree.MethodNode;

/**
 * Handles instrumentation of JUnit 3 test methods.
 */
/*package*/ class JUnit3Instrumentator implements ITestInstrumentator {
  /**
   * One stateless recognizer per instrumentator, shared by instrument() and getMethodRecognizer().
   */
  private final IMethodRecognizer _recognizer = new JUnit3MethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.JUNIT3;
  }

  public IMethodRecognizer getMethodRecognizer() {
    return _recognizer;
  }

  @Override
  public byte[] instrument(byte[] bytecode, String sFQName, CommonSuperClassFinder finder) {
    return TestInstrumentatorHelper.instrument(bytecode, _recognizer, sFQName, finder);
  }

  static class JUnit3MethodRecognizer implements IMethodRecognizer {

    /**
     * Class-level fixtures are never reported for JUnit 3, so before-class and after-class
     * instrumentation never happens.
     */
    public boolean isAfterClassMethod(final MethodNode method) {
      return false;
    }

    public boolean isBeforeClassMethod(final MethodNode method) {
      return false;
    }

    @Override public boolean isBeforeMethod(final MethodNode method) {
      return isMethodNameMatched(method, IJUnit3Constants.SET_UP_METHOD_NAME);
    }

    @Override public boolean isTestMethod(final MethodNode method) {
      // Prefix match on the name only: "testFoo" and "test" match, "myTest" does not; signature,
      // access and superclass are not checked.
      return method.name.startsWith(IJUnit3Constants.TEST_METHOD_PREFIX);
    }

    private static boolean isMethodNameMatched(final MethodNode methodNode, final String sMatchingName) {
      return sMatchingName.equals(methodNode.name);
    }
  }
}
