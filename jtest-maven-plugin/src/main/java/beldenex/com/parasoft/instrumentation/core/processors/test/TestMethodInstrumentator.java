/*
 * Prepends static calls into the runtime Tracer to the start of a method, so each test, per-test
 * setup, class setup or class teardown announces itself before its own code runs.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test;

import beldenex.org.objectweb.asm.Opcodes;
import beldenex.org.objectweb.asm.tree.AbstractInsnNode;
import beldenex.org.objectweb.asm.tree.InsnList;
import beldenex.org.objectweb.asm.tree.LdcInsnNode;
import beldenex.org.objectweb.asm.tree.MethodInsnNode;
import beldenex.org.objectweb.asm.tree.MethodNode;

class TestMethodInstrumentator implements ITestInstrumentator.IMethodInstrumentator {

  @Override public void instrumentAfterClass(final MethodNode methodNode) {
    instrumentMethod(methodNode, new MethodInsnNode(Opcodes.INVOKESTATIC, "shaded4jcov/com/parasoft/jtest/runtime/Tracer", "beginAfterClass", "()V", false));
  }

  @Override public void instrumentBeforeClass(final MethodNode methodNode) {
    instrumentMethod(methodNode, new MethodInsnNode(Opcodes.INVOKESTATIC, "shaded4jcov/com/parasoft/jtest/runtime/Tracer", "beginBeforeClass", "()V", false));
  }

  @Override public void instrumentBeforeMethod(final MethodNode methodNode) {
    instrumentMethod(methodNode, new MethodInsnNode(Opcodes.INVOKESTATIC, "shaded4jcov/com/parasoft/jtest/runtime/Tracer", "beginBefore", "()V", false));
  }

  @Override public void instrumentTestMethod(final MethodNode method, final String sTestId) {
    // Pushes the test id with LDC, then calls beginTest(String), which consumes it and leaves the
    // operand stack empty, as it is on method entry.
    instrumentMethod(method, new LdcInsnNode(sTestId), new MethodInsnNode(Opcodes.INVOKESTATIC, "shaded4jcov/com/parasoft/jtest/runtime/Tracer", "beginTest", "(Ljava/lang/String;)V", false));
  }

  /**
   * Instructions are gathered in a fresh list so they keep the given order, then insert() places
   * the whole list before the first existing instruction; the nodes then belong to that method and
   * cannot be reused elsewhere.
   */
  private static void instrumentMethod(final MethodNode methodNode, final AbstractInsnNode... insList) {
    final InsnList beginList = new InsnList();
    for (final AbstractInsnNode abstractInsnNode: insList) {
      beginList.add(abstractInsnNode);
    }
    methodNode.instructions.insert(beginList);
  }

}
