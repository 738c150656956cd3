package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;

/**
 * Returns the instrumentator matching a given test framework
 */
public class TestInstrumentatorFactory {
  /**
   * Returns test instrumentator which is responsible for service method calls
   * in classes using framework.
   * Returns an instrumentator that does nothing, if there is no such service for the framework.
   *
   * @param framework framework
   * @return test instrumentator
   */
  public static ITestInstrumentator getTestInstrumentatorFor(TestFramework framework) {
    // A null framework throws NullPointerException here. Each call returns a new instance.
    switch (framework) {

      case JUNIT3:
        return new JUnit3Instrumentator();
      case JUNIT4:
        return new JUnit4Instrumentator();
      case TEST_NG:
        return new TestNGInstrumentator();
      case UNRECOGNIZED:
      default:
        return new EmptyInstrumentator();
    }

  }

  /**
   * Returns null from both getMethodRecognizer and instrument, so callers must treat null as
   * "leave the class unchanged".
   */
  private static class EmptyInstrumentator implements ITestInstrumentator {
    @Override public TestFramework getFramework() {
      return TestFramework.UNRECOGNIZED;
    }

    @Override public IMethodRecognizer getMethodRecognizer() {
      return null;
    }

    @Override public byte[] instrument(final byte[] bytecode, final String sClassFQName, final CommonSuperClassFinder finder) {
      return null;
    }
  }
}
