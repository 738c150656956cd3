package com.ellelia.jtest.common;

import com.ellelia.jtest.common.api.IMethodChecker;

/**
 * This class is extract test name for UnitTesting test results.
 *
 */
public class TestNameExtractor {

  /** Token that is present in JUnit4 test name for parameterized tests. */
  public static final String PARAMETERIZED_JUNIT_4_TEST_TOKEN = "[";
  /** Token that is present in JUnitParams test name for parameterized tests. */
  public static final String PARAMETERIZED_JPARAMS_TEST_TOKEN = "(";

  /**
   * Starts as the shared empty marker. Each try step returns early once this holds a real result,
   * so the first accepted name wins and later steps are skipped.
   */
  private ExtractResult result = ExtractResult.EMPTY_RESULT;
  private final String testName;
  private final IMethodChecker methodChecker;
  private final String className;
  private final boolean _isForCoverage;

  /**
   *
   * @param methodChecker
   *          method for checking if test method exists in test case.
   * @param className
   *          the name of test case class.
   * @param testName
   *          the name of test.
   */
  public TestNameExtractor(IMethodChecker methodChecker, String className, String testName) {
    this(methodChecker, className, testName, false);
  }

  /**
   *
   * @param methodChecker
   *          method for checking if test method exists in test case.
   * @param className
   *          the name of test case class.
   * @param testName
   *          the name of test.
   * @param isForCoverage
   *          true if input testName is from coverage data.
   */
  public TestNameExtractor(IMethodChecker methodChecker, String className, String testName, boolean isForCoverage) {
    this.methodChecker = methodChecker;
    this.testName = testName;
    this.className = className;
    _isForCoverage = isForCoverage;
  }

  /**
   * Tries to extract a method name from the {@link #testName}.
   *
   * @return a method name or null if can't extract a method name for testName.
   */
  public String extract() {
    // Order matters: the "[" cut is checked before the "(" cut. A rejected cut resets the result
    // to empty, so a name holding both tokens still gets its "(" cut tried.
    TestNameExtractor extractor = tryToExtractFromJunit4Parameterized().tryToExtractFromJUnitParams();
    // Coverage names are matched only through a token, so with no accepted cut this returns null.
    if (_isForCoverage) {
      return extractor.result.methodName;
    } else {
      // keeps an already found parameterized result, otherwise checks the whole test name
      return extractor.tryToExtractFromWholeString().result.methodName;
    }
  }

  /**
   * Tries to extract from parameterized JUnit test in form "myMethod[0]".
   *
   * @return
   *        this extractor.
   */
  TestNameExtractor tryToExtractFromJunit4Parameterized() {
    return tryExtractUsingToken(PARAMETERIZED_JUNIT_4_TEST_TOKEN);
  }

  /**
   * Tries to extract from parameterized JUnit test in form "myMethod()".
   *
   * @return
   *        this extractor.
   */
  TestNameExtractor tryToExtractFromJUnitParams() {
    return tryExtractUsingToken(PARAMETERIZED_JPARAMS_TEST_TOKEN);
  }

  /**
   * Tries to extract from testName (without , . etc) that is a name of JUnit test for non parameterized tests.
   *
   * @return
   *        this extractor.
   */
  TestNameExtractor tryToExtractFromWholeString() {
    if (!result.isEmptyResult()) {
      return this;
    }
    return methodChecker.isMethodExistsInTestCaseClass(className, testName) ?
        setResult(testName) : setEmptyResult();
  }


  TestNameExtractor setResult(String methodName) {
    result = new ExtractResult(methodName);
    return this;
  }

  TestNameExtractor setEmptyResult() {
    result = ExtractResult.EMPTY_RESULT;
    return this;
  }

  private TestNameExtractor tryExtractUsingToken(String token) {
    if (!result.isEmptyResult()) {
      return this;
    }
    // testName must not be null. The cut is at the first occurrence: "testAdd[2]" gives index 7
    // and the method name "testAdd".
    int index = testName.indexOf(token);
    if (index < 0) {
      return setEmptyResult();
    }
    String methodName = testName.substring(0, index);
    return methodChecker.isMethodExistsInTestCaseClass(className, methodName) ?
        setResult(methodName) : setEmptyResult();
  }

  static class ExtractResult {
    ExtractResult(String methodName) {
      this.methodName = methodName;
    }

    boolean isEmptyResult() {
      // This is an identity check, so only the shared constant counts as empty; a result built
      // with a null name does not.
      return (EMPTY_RESULT == this);
    }

    final String methodName;
    static final ExtractResult EMPTY_RESULT = new ExtractResult(null);
  }
}
