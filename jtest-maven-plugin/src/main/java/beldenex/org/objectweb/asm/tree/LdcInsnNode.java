package beldenex.org.objectweb.asm.tree;

import java.util.Map;

import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;

/**
 * A node that represents a LDC instruction.
 *
 * 带有LDC指令结点
 */
public class LdcInsnNode extends AbstractInsnNode {

    /**
     * The constant to be loaded on the stack. This parameter must be a non null
     * 'java.lang.Integer', a 'java.lang.Float', a 'java.lang.Long', a
     * 'java.lang.Double', a {@link Type} or a 'java.lang.String'.
     */
    public Object cst;

    /**
     * Constructs a new {@link LdcInsnNode}.
     *
     * @param cst the constant to be loaded on the stack.
     *            This parameter must be a non null {@link Integer},
     *            a {@link Float}, a {@link Long}, a {@link Double} a
     *            {@link String} or a {@link Type}.
     */
    public LdcInsnNode(final Object cst) {
        super(Opcodes.LDC);
        this.cst = cst;
    }

    @Override
    public int getType() {
        return LDC_INSN;
    }

    @Override
    public void accept(final MethodVisitor methodVisitor) {
        // The constant goes to the visitor as it is. Annotations are visited after the
        // instruction.
        methodVisitor.visitLdcInsn(cst);
        acceptAnnotations(methodVisitor);
    }

    @Override
    public AbstractInsnNode clone(final Map<LabelNode, LabelNode> clonedLabels) {
        // LDC has no label operands, so the label map is unused. The clone shares the same
        // constant reference.
        return new LdcInsnNode(cst).cloneAnnotations(this);
    }
}
