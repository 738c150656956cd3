/*
 * First pass over a class: counts every visited method and keeps the largest line number found in
 * any line-number entry.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.Label;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;

public class LineCounter extends ClassVisitor {

	private final static int API = Opcodes.ASM9;

	/**
	 * Stays -1 when no method carries line information; SingleClassWorker then leaves the class
	 * unchanged.
	 */
	private int _maxLineNumber = -1;
	private int _methodQuantity = 0;

	public LineCounter() {

		super(API);
	}

	public int getMaxLineNumber() {

		return _maxLineNumber;
	}

	public int getMethodQuantity() {

		return _methodQuantity;
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {

		_methodQuantity++;
		// Fresh adapter without a delegate, so bodies are only inspected and nothing is written.
		return new MethodVisitorAdapter();
	}

	private class MethodVisitorAdapter extends MethodVisitor {

		public MethodVisitorAdapter() {

			super(API);
		}

		@Override
		public void visitLineNumber(int line, Label start) {

			if(line > _maxLineNumber) {
				_maxLineNumber = line;
			}

			super.visitLineNumber(line, start);
		}

	}

}
