/*
 * Type descriptors of the TestNG annotations that mark tests, per-method setup, and class-level
 * setup and teardown, plus a read-only set holding all four of them.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface ITestNGConstants {
  /**
   * Written in descriptor form (L, slash-separated class name, semicolon) so it matches
   * AnnotationNode.desc exactly as ASM reports it, without any name conversion.
   */
  public static final String ORG_TESTNG_ANNOTATIONS_TEST = "Lorg/testng/annotations/Test;";
  public static final String ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD = "Lorg/testng/annotations/BeforeMethod;";
  public static final String ORG_TESTNG_ANNOTATIONS_BEFORECLASS = "Lorg/testng/annotations/BeforeClass;";
  public static final String ORG_TESTNG_ANNOTATIONS_AFTERCLASS = "Lorg/testng/annotations/AfterClass;";
  /**
   * Wrapped unmodifiable so callers cannot change the shared set; membership tests use exact
   * string equality on the descriptor.
   */
  public static final Set<String> TEST_NG_ANNOTATIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(ORG_TESTNG_ANNOTATIONS_AFTERCLASS,
                                                                                                               ORG_TESTNG_ANNOTATIONS_BEFORECLASS,
                                                                                                               ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD,
                                                                                                               ORG_TESTNG_ANNOTATIONS_TEST)));

}
