package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import beldenex.org.objectweb.asm.tree.MethodNode;

/**
 * Handles byte code instrumentation for one of test frameworks
 */
public interface ITestInstrumentator {
  /**
   * Instruments original bytecode testing test id. Returns null if does not need to be instrumented
   *
   * @param abOriginalBytecode current bytecode for class.
   * @param sClassFQName fully qualified name of the class.
   * @param finder resolves the common super classes when frames are computed.
   *
   * @return instrumented bytecode or null
   */
  byte[] instrument(byte[] abOriginalBytecode, String sClassFQName, CommonSuperClassFinder finder);

  /**
   * This field is used to mark instrumented class with test instrumentator 
   */
  String INSTRUMENTED_MARKER = "__instrumented_marker";



  /**
   * Returns framework which this class is responsible for
   *
   * @return framework which this class is responsible for
   */
  TestFramework getFramework();

  /**
   * May return null, as the empty instrumentator for unrecognized frameworks does.
   */
  IMethodRecognizer getMethodRecognizer();

  /**
   * Receives method nodes chosen by an IMethodRecognizer and changes them in place in the class
   * tree.
   */
  public static interface IMethodInstrumentator {
    void instrumentTestMethod(MethodNode testMethod, String sTestId);

    void instrumentAfterClass(MethodNode methodNode);

    void instrumentBeforeClass(MethodNode methodNode);

    void instrumentBeforeMethod(MethodNode methodNode);
  }

  /**
   * The four checks are independent. One method may match several of them and then gets each
   * instrumentation.
   */
  public static interface IMethodRecognizer {
    boolean isTestMethod(MethodNode method);
    boolean isBeforeMethod(MethodNode method);
    boolean isBeforeClassMethod(MethodNode method);
    boolean isAfterClassMethod(MethodNode method);
  }
}
