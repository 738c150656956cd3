/*
 * Names used to recognize JUnit 3 code: TestCase's internal class name, the test-method name
 * prefix and fixture method names.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

public interface IJUnit3Constants {
  public static final String TEST_CASE_CLASS_NAME = "junit/framework/TestCase";
  public static final String TEST_METHOD_PREFIX = "test";
  public static final String SET_UP_METHOD_NAME = "setUp";
  public static final String TEAR_DOWN_METHOD_NAME = "tearDown";

}
