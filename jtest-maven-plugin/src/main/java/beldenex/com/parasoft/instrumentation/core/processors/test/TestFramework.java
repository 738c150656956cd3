package beldenex.com.parasoft.instrumentation.core.processors.test;

/**
 * This enum should contain info on all supported test frameworks.
 */
public enum TestFramework {
  /**
   * Each constant needs a case in TestInstrumentatorFactory, otherwise it falls through to the
   * empty instrumentator.
   */
  JUNIT4,
  JUNIT3,
  TEST_NG,
  UNRECOGNIZED

}
