/*
 * Checks how TestNameExtractor cuts a reported test name down to a method that exists, using a
 * checker that knows only the given method names, and only in class a.FooTest.
 */
package com.ellelia.jtest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellelia.jtest.common.api.IMethodChecker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TestNameExtractorTest {

  private static IMethodChecker methods(String... names) {
    final Set<String> known = new HashSet<String>(Arrays.asList(names));
    return new IMethodChecker() {
      @Override
      public boolean isMethodExistsInTestCaseClass(String className, String methodName) {
        return "a.FooTest".equals(className) && known.contains(methodName);
      }
    };
  }

  @Test
  public void rejectedBracketCutFallsBackToParenthesisCut() {
    // Cutting at the bracket leaves testAdd(x, which the checker rejects, so the cut at the
    // parenthesis gives testAdd.
    assertEquals("testAdd", new TestNameExtractor(methods("testAdd"), "a.FooTest", "testAdd(x[1])").extract());
  }

  @Test
  public void wholeNameIsAcceptedOnlyOutsideCoverage() {
    IMethodChecker checker = methods("testAdd");
    assertEquals("testAdd", new TestNameExtractor(checker, "a.FooTest", "testAdd").extract());
    // With the added true flag the same whole name, which is accepted without the flag, yields
    // null.
    assertNull(new TestNameExtractor(checker, "a.FooTest", "testAdd", true).extract());
  }
}
