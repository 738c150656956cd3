package com.ellelia.jtest.common.api;

/**
 * Tells whether a test case class declares a test method of a given name.
 */
public interface IMethodChecker {

  boolean isMethodExistsInTestCaseClass(String className, String methodName);
}
