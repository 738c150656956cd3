/*
 * Recognizes TestNG test, before-method, before-class and after-class methods by annotation
 * descriptor and hands the class bytecode, with this recognizer, to TestInstrumentatorHelper. The
 * helper reads the class into a tree, asks the recognizer about each method with a body,
 * instruments the matches and adds the marker field.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import java.util.List;

import beldenex.org.objectweb.asm.tree.AnnotationNode;
import beldenex.org.objectweb.asm.tree.MethodNode;

/**
 * Handles instrumentation of test methods from TestNG framework.
 */
/*package*/ class TestNGInstrumentator implements ITestInstrumentator {
  /**
   * The recognizer holds no state, so the same instance serves both getMethodRecognizer and
   * instrument.
   */
  private final IMethodRecognizer _recognizer = new TestNGMethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.TEST_NG;
  }

  public IMethodRecognizer getMethodRecognizer() {
    return _recognizer;
  }

  @Override
  public byte[] instrument(byte[] bytecode, String sClassFQName, CommonSuperClassFinder finder) {
    // Returns null when no method carries the test annotation, even if lifecycle methods matched,
    // and the class is then left unchanged.
    return TestInstrumentatorHelper.instrument(bytecode, _recognizer, sClassFQName, finder);
  }

  /**
   * Unlike the JUnit 4 recognizer, detection here ignores the new instrumentator setting.
   */
  static class TestNGMethodRecognizer implements IMethodRecognizer {
    @Override public boolean isAfterClassMethod(final MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_AFTERCLASS);
    }

    @Override  public boolean isBeforeClassMethod(final MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_BEFORECLASS);
    }

    @Override public boolean isBeforeMethod(final MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD);
    }

    @Override public boolean isTestMethod(final MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_TEST);
    }

    /**
     * Only method-level, runtime-visible annotations are read, so an annotation placed on the
     * class marks no method.
     */
    private static boolean isAnnotationPresent(final MethodNode methodNode, final String annotationDesc) {
      final List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
      // ASM leaves this list null when the method has no visible annotations.
      if (visibleAnnotations == null) {
        return false;
      }
      for (final AnnotationNode annotationNode : visibleAnnotations) {
        // Descriptors are compared as exact strings, so only the exact annotation type named by
        // the constant matches.
        if (annotationDesc.equals(annotationNode.desc)) {
          return true;
        }
      }
      return false;
    }

  }


}
