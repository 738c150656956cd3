package beldenex.com.parasoft.instrumentation.core.processors.line.single;

import beldenex.com.parasoft.instrumentation.core.processors.line.ILineInstrumentationConstants;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.Label;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;

/**
 * Adds line coverage to a class: the members of {@link ILineInstrumentationConstants} and, at the
 * start of each line, a probe setting {@code __get_cov_array()[line] = true}. The array is kept in
 * a static field; with the runtime coverage handler it comes from the runtime, which records the
 * class, otherwise the class makes it itself.
 */
public class ClassInstrumentator extends ClassVisitor implements ILineInstrumentationConstants {

	/**
	 * Runtime class giving the coverage arrays; see its registerClass and getSessionArray.
	 */
	private static final String LINE_COVERAGE_CLASS = "shaded4jcov/com/parasoft/jtest/runtime/LineCoverage"; //$NON-NLS-1$
	private static final String LINE_COVERAGE_DESC = "(ILjava/lang/String;I)[Z"; //$NON-NLS-1$

	private static final String COV_ARRAY_FIELD_NAME = "__cov_array"; //$NON-NLS-1$

	/**
	 * Private static members leave the default serialVersionUID of the class unchanged.
	 */
	private static final int MEMBER_ACCESS = Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC | Opcodes.ACC_SYNTHETIC;

	private final String _sInternalClassName;
	private final int _classNumber;
	private final int _maxLineNumber;
	private final boolean _bRuntimeCoverageHandler;

	public ClassInstrumentator( ClassVisitor cv, String sInternalClassName, int classNumber, int maxLineNumber, boolean bRuntimeCoverageHandler ) {

		super(Opcodes.ASM9, cv);
		_sInternalClassName = sInternalClassName;
		_classNumber = classNumber;
		_maxLineNumber = maxLineNumber;
		_bRuntimeCoverageHandler = bRuntimeCoverageHandler;
	}

	@Override
	public MethodVisitor visitMethod( int access, String name, String desc, String signature, String[] exceptions ) {

		final MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
		return mv == null ? null : new LineProbeAdapter(mv);
	}

	@Override
	public void visitEnd() {

		cv.visitField(MEMBER_ACCESS | Opcodes.ACC_FINAL, PER_CLASS_FIELD_NAME, "I", null, Integer.valueOf(_classNumber)).visitEnd(); //$NON-NLS-1$
		cv.visitField(MEMBER_ACCESS | Opcodes.ACC_FINAL, MAX_LINES_FIELD, "I", null, Integer.valueOf(_maxLineNumber)).visitEnd(); //$NON-NLS-1$
		addGetCovArray();
		super.visitEnd();
	}

	/**
	 * Adds {@code __get_cov_array()}, returning the cached array and creating it on the first call.
	 */
	protected void addGetCovArray() {

		cv.visitField(MEMBER_ACCESS, COV_ARRAY_FIELD_NAME, "[Z", null, null).visitEnd(); //$NON-NLS-1$
		final MethodVisitor mv = startGetCovArray();
		final Label cached = new Label();
		mv.visitFieldInsn(Opcodes.GETSTATIC, _sInternalClassName, COV_ARRAY_FIELD_NAME, "[Z"); //$NON-NLS-1$
		mv.visitInsn(Opcodes.DUP);
		mv.visitJumpInsn(Opcodes.IFNONNULL, cached);
		mv.visitInsn(Opcodes.POP);
		if (_bRuntimeCoverageHandler) {
			addRuntimeCall(mv, "registerClass"); //$NON-NLS-1$
		} else {
			mv.visitFieldInsn(Opcodes.GETSTATIC, _sInternalClassName, MAX_LINES_FIELD, "I"); //$NON-NLS-1$
			mv.visitInsn(Opcodes.ICONST_1);
			mv.visitInsn(Opcodes.IADD);
			mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_BOOLEAN);
		}
		mv.visitInsn(Opcodes.DUP);
		mv.visitFieldInsn(Opcodes.PUTSTATIC, _sInternalClassName, COV_ARRAY_FIELD_NAME, "[Z"); //$NON-NLS-1$
		mv.visitLabel(cached);
		endGetCovArray(mv);
	}

	protected MethodVisitor startGetCovArray() {

		final MethodVisitor mv = cv.visitMethod(MEMBER_ACCESS, GET_COV_ARRAY_METHOD_NAME, GET_COV_ARRAY_DESC, null, null);
		mv.visitCode();
		return mv;
	}

	/**
	 * Returns the array on the stack; max stack and locals are computed by the writer.
	 */
	protected void endGetCovArray( MethodVisitor mv ) {

		mv.visitInsn(Opcodes.ARETURN);
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	/**
	 * Calls the given LineCoverage method with the class id, name and max line number.
	 */
	protected void addRuntimeCall( MethodVisitor mv, String sMethodName ) {

		mv.visitFieldInsn(Opcodes.GETSTATIC, _sInternalClassName, PER_CLASS_FIELD_NAME, "I"); //$NON-NLS-1$
		mv.visitLdcInsn(_sInternalClassName);
		mv.visitFieldInsn(Opcodes.GETSTATIC, _sInternalClassName, MAX_LINES_FIELD, "I"); //$NON-NLS-1$
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, LINE_COVERAGE_CLASS, sMethodName, LINE_COVERAGE_DESC, false);
	}

	private class LineProbeAdapter extends MethodVisitor {

		LineProbeAdapter( MethodVisitor mv ) {

			super(Opcodes.ASM9, mv);
		}

		/**
		 * The probe follows the line's label, so it runs before the first instruction of the line.
		 */
		@Override
		public void visitLineNumber( int line, Label start ) {

			super.visitLineNumber(line, start);
			super.visitMethodInsn(Opcodes.INVOKESTATIC, _sInternalClassName, GET_COV_ARRAY_METHOD_NAME, GET_COV_ARRAY_DESC, false);
			super.visitLdcInsn(Integer.valueOf(line));
			super.visitInsn(Opcodes.ICONST_1);
			super.visitInsn(Opcodes.BASTORE);
		}
	}

}
