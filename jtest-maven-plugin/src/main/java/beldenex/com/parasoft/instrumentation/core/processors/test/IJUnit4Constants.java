/*
 * Descriptor strings of the JUnit 4 annotations that JUnit4MethodRecognizer compares against each
 * method's runtime-visible annotations, plus a set grouping them.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IJUnit4Constants {
  /**
   * Values are type descriptors (L, slash-separated name, semicolon), the form ASM stores in
   * AnnotationNode.desc, so they compare directly without converting class names.
   */
  public static final String ORG_JUNIT_TEST_ANNOTATION = "Lorg/junit/Test;";
  public static final String ORG_JUNIT_BEFORE_ANNOTATION = "Lorg/junit/Before;";
  public static final String ORG_JUNIT_BEFORE_CLASS_ANNOTATION = "Lorg/junit/BeforeClass;";
  public static final String ORG_JUNIT_AFTER_CLASS_ANNOTATION = "Lorg/junit/AfterClass;";

  /**
   * Read-only set of all four descriptors; add or remove calls throw
   * UnsupportedOperationException, and a new constant must be listed here too to be in the set.
   */
  static final Set<String> JUNIT4_ANNOTATIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(ORG_JUNIT_AFTER_CLASS_ANNOTATION,
                                                                                                        ORG_JUNIT_BEFORE_ANNOTATION,
                                                                                                        ORG_JUNIT_BEFORE_CLASS_ANNOTATION,
                                                                                                        ORG_JUNIT_TEST_ANNOTATION)));
}
