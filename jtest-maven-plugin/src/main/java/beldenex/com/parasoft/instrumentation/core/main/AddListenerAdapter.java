/*
 * Rewrites any method named run that takes a RunNotifier and returns void, so that on entry it
 * removes and then adds a freshly created JtestExecutionListener on that notifier; other methods
 * pass through unchanged. The per-method adapter also writes the class-level marker field when the
 * rewritten method ends, so only classes that contain such a method get the marker.
 */
package beldenex.com.parasoft.instrumentation.core.main;

import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.FieldVisitor;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;
import beldenex.org.objectweb.asm.commons.AdviceAdapter;

public class AddListenerAdapter extends ClassVisitor {

    public AddListenerAdapter(ClassVisitor visitor) {
        super(Opcodes.ASM9, visitor);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
        // A null visitor means the next visitor dropped the method, so there is nothing to wrap. A
        // class holds at most one method with this name and descriptor, so the marker is written
        // at most once per class.
        if (mv != null && name.equals("run") && desc.equals("(Lorg/junit/runner/notification/RunNotifier;)V")) {
            mv = new AddListenerMethodAdapter(access, name, desc, mv);
        }
        return mv;
    }

    class AddListenerMethodAdapter extends AdviceAdapter {

        public AddListenerMethodAdapter(int access, String name, String desc, MethodVisitor mv) {
            super(Opcodes.ASM9, mv, access, name, desc);
        }

        @Override
        public void onMethodEnter() {
            // In an instance method slot 1 is the RunNotifier argument, since slot 0 is this.
            // Stack trace: notifier, new object, DUP; the constructor call leaves notifier and
            // listener, and removeListener consumes both, so the stack peaks at three values.
            mv.visitVarInsn(Opcodes.ALOAD, 1);
            mv.visitTypeInsn(Opcodes.NEW, "com/parasoft/jtest/runtime/junit4listeners/JtestExecutionListener");
            mv.visitInsn(Opcodes.DUP);
            mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "com/parasoft/jtest/runtime/junit4listeners/JtestExecutionListener", "<init>", "()V",
                    false);
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "org/junit/runner/notification/RunNotifier", "removeListener",
                    "(Lorg/junit/runner/notification/RunListener;)V", false);

            // Repeats the same push sequence with a second, separate instance and passes it to
            // addListener.
            mv.visitVarInsn(Opcodes.ALOAD, 1);
            mv.visitTypeInsn(Opcodes.NEW, "com/parasoft/jtest/runtime/junit4listeners/JtestExecutionListener");
            mv.visitInsn(Opcodes.DUP);
            mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "com/parasoft/jtest/runtime/junit4listeners/JtestExecutionListener", "<init>", "()V",
                    false);
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "org/junit/runner/notification/RunNotifier", "addListener",
                    "(Lorg/junit/runner/notification/RunListener;)V", false);
        }

        @Override
        public void visitEnd() {
            // Writes the marker field that JUnit4RunnerInstrumentator.isClassAlreadyInstrumented
            // checks, so later passes over this class return null; the class itself goes on.
            FieldVisitor fv = AddListenerAdapter.this.cv.visitField(Opcodes.ACC_PRIVATE + Opcodes.ACC_STATIC + Opcodes.ACC_SYNTHETIC,
                    JUnit4RunnerInstrumentator.INSTRUMENTED_MARKER, "I", null, 0);
            if (fv != null) {
                fv.visitEnd();
            }
            super.visitEnd();
        }
    }
}
