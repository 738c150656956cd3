/*
 * Picks out JUnit 4 methods by their runtime-visible annotations and passes the class to
 * TestInstrumentatorHelper with that recognizer. When NewInstrumentatorUtil reports the new
 * instrumentator as enabled, @Test and @Before methods are no longer matched. No test is then
 * counted, so the helper returns null for the class. Matching of @BeforeClass and @AfterClass does
 * not depend on that switch.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.util.NewInstrumentatorUtil;
import beldenex.org.objectweb.asm.tree.AnnotationNode;
import beldenex.org.objectweb.asm.tree.MethodNode;

/**
 * Instruments classes which uses JUnit 4
 */
/*package*/ class JUnit4Instrumentator implements ITestInstrumentator {

  private final IMethodRecognizer _methodRecognizer = new JUnit4MethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.JUNIT4;
  }

  public IMethodRecognizer getMethodRecognizer() {
    return _methodRecognizer;
  }

  @Override
  public byte[] instrument(byte[] bytecode, String sClassFQName, CommonSuperClassFinder finder) {
    return TestInstrumentatorHelper.instrument(bytecode, _methodRecognizer, sClassFQName, finder);
  }

  static class JUnit4MethodRecognizer implements IMethodRecognizer {

    @Override public boolean isAfterClassMethod(final MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_AFTER_CLASS_ANNOTATION);
    }

    @Override public boolean isBeforeClassMethod(final MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_BEFORE_CLASS_ANNOTATION);
    }

    @Override public boolean isBeforeMethod(final MethodNode method) {
      // The flag is queried on every call, so the result follows its current value rather than its
      // value when the recognizer was built.
      if(NewInstrumentatorUtil.isNewInstrumentatorEnabled()){
        return false;
      }
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_BEFORE_ANNOTATION);
    }

    @Override public boolean isTestMethod(final MethodNode method) {
      if(NewInstrumentatorUtil.isNewInstrumentatorEnabled()){
        return false;
      }
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_TEST_ANNOTATION);
    }

    private static boolean isAnnotationPresent(final MethodNode methodNode, final String annotationDesc) {
      // Only runtime-visible annotations are read; JUnit's annotations have runtime retention, so
      // they appear in this list rather than in invisibleAnnotations.
      final List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
      // ASM leaves the list null when the method has no visible annotations.
      if (visibleAnnotations == null) {
        return false;
      }
      for (final AnnotationNode annotationNode : visibleAnnotations) {
        // Exact descriptor match, e.g. "Lorg/junit/Test;"; a TestNG @Test has a different
        // descriptor and does not match.
        if (annotationDesc.equals(annotationNode.desc)) {
          return true;
        }
      }
      return false;
    }
  }
}
