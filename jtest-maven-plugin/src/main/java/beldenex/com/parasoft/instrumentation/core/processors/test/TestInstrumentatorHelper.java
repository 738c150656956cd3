/*
 * Drives test instrumentation for one class: it parses the bytecode into an ASM tree and asks the
 * recognizer which methods are tests or fixtures. The method instrumentator then prepends tracer
 * calls to those methods, and the class is written back out. A class with no recognized test
 * method yields null, meaning its original bytecode is kept. Otherwise a marker field is added and
 * the tree is serialized, recomputing either frames or only max stack and locals depending on the
 * class file version.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import java.io.File;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter;
import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import beldenex.com.parasoft.instrumentation.core.util.ClassWriterUtils;
import beldenex.com.parasoft.instrumentation.util.TestIdEncDecUtil;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassWriter;
import beldenex.org.objectweb.asm.Opcodes;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;
import beldenex.org.objectweb.asm.tree.MethodNode;

class TestInstrumentatorHelper {

  private final ITestInstrumentator.IMethodInstrumentator _instrumentator;
  private final ITestInstrumentator.IMethodRecognizer _recognizer;

  private TestInstrumentatorHelper(final ITestInstrumentator.IMethodRecognizer recognizer, final ITestInstrumentator.IMethodInstrumentator instrumentator) {
    _recognizer = recognizer;
    _instrumentator = instrumentator;
  }

  static byte[] instrument(byte[] abOriginalBytecode, final ITestInstrumentator.IMethodRecognizer recognizer, final String sClassFQName, final CommonSuperClassFinder finder) {
    // Short form used by the framework instrumentators: the default TestMethodInstrumentator and
    // no source file.
    return instrument(abOriginalBytecode, recognizer, new TestMethodInstrumentator(), null, sClassFQName, finder);
  }

  static byte[] instrument(byte[] abOriginalBytecode, final ITestInstrumentator.IMethodRecognizer recognizer, final ITestInstrumentator.IMethodInstrumentator methodInstrumentator, final File file, final String sClassFQName, final CommonSuperClassFinder finder) {
    ClassReader cr = new ClassReader(abOriginalBytecode);
    ClassNode  classNode = new ClassNode();
    // Flags 0 keep debug info and the existing stack map frames in the tree.
    cr.accept(classNode, 0);

    final List<MethodNode> methods = classNode.methods;
    TestInstrumentatorHelper helper = new TestInstrumentatorHelper(recognizer, methodInstrumentator);
    // Fixture methods may already have been changed in the tree at this point, but returning null
    // discards the whole tree.
    if (helper.instrument(methods, file, sClassFQName) == 0) {// no tests found.
      return null;
    }
    addTestInstrumentationMarker(classNode);
    return produceBytecode(cr, classNode, finder);
  }

  private static void addTestInstrumentationMarker(final ClassNode classNode) {
    // Private static final synthetic int with constant value 0, added to each class that had at
    // least one test method instrumented.
    final FieldNode fieldNode = new FieldNode(Opcodes.ACC_FINAL | Opcodes.ACC_SYNTHETIC | Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC, ITestInstrumentator.INSTRUMENTED_MARKER, "I", null, 0);
    classNode.fields.add(fieldNode);
  }

  private int instrument(final List<MethodNode> methods, final File file, final String sFullyQualifiedName) {
    int processedMethods = 0;
    // A method can match several roles. Checks run in the order test, after-class, before-class,
    // before, and each insertion goes to the front of the method, so the call added last runs
    // first.
    for (final MethodNode method: methods) {
      // methods without a body are skipped
      if ((method.access & (Opcodes.ACC_NATIVE | Opcodes.ACC_ABSTRACT)) > 0) {
        continue;
      }
      if (_recognizer.isTestMethod(method)) {
        processTestMethod(method, file, sFullyQualifiedName);
        // Only test methods are counted, so a class with fixture methods alone returns 0 and is
        // left uninstrumented.
        processedMethods++;
      }
      if (_recognizer.isAfterClassMethod(method)) {
        _instrumentator.instrumentAfterClass(method);
      }
      if (_recognizer.isBeforeClassMethod(method)) {
        _instrumentator.instrumentBeforeClass(method);
      }
      if (_recognizer.isBeforeMethod(method)) {
        _instrumentator.instrumentBeforeMethod(method);
      }
    }
    return processedMethods;
  }

  private void processTestMethod(final MethodNode methodNode, final File file, final String sFullyQualifiedName) {
    _instrumentator.instrumentTestMethod(methodNode, createTestId(file, sFullyQualifiedName, methodNode));
  }

  private static String createTestId(final File file, final String sFullyQualifiedName, final MethodNode methodNode) {
    return TestIdEncDecUtil.encode(file, sFullyQualifiedName, methodNode.name);
  }

  private static byte[] produceBytecode(ClassReader cr, ClassNode classNode, CommonSuperClassFinder finder) {
    // The class-file version decides the writer mode. With COMPUTE_FRAMES the finder resolves the
    // common superclasses needed to merge frame types. COMPUTE_MAXS only recalculates max stack
    // and locals, which covers the extra operand pushed by the test-id load.
    final boolean bComputeFrames = ClassWriterUtils.shouldComputeFrames(classNode.version);
    final ClassWriter cw;
    if (bComputeFrames) {
      cw = ModifiedClassWriter.newWriter(cr, ClassWriter.COMPUTE_FRAMES, finder);
    } else {
      cw = ModifiedClassWriter.newWriter(cr, ClassWriter.COMPUTE_MAXS, finder);
    }
    classNode.accept(cw);
    return cw.toByteArray();
  }

}
