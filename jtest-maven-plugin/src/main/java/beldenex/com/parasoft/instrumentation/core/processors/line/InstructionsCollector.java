/*
 * Records, into one TemporaryMethodData, which labels are jump targets and which source line each
 * label starts. Jump instructions and line-number entries are only recorded and not passed to the
 * wrapped visitor; all other calls go through InstructionAdapter unchanged.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import beldenex.org.objectweb.asm.Label;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.commons.InstructionAdapter;

public class InstructionsCollector extends InstructionAdapter {

	private final TemporaryMethodData _temporaryMethodData = new TemporaryMethodData();

	public InstructionsCollector(int api, MethodVisitor mv) {

		super(api, mv);
	}

	@Override
	public void visitJumpInsn(int opcode, Label label) {

		_temporaryMethodData.addJumpInstructionTarget(label);
	}

	@Override
	public void visitLineNumber(int line, Label start) {

		_temporaryMethodData.addLineLabelMapping(start, line);
	}

	public TemporaryMethodData getMethodData() {

		return _temporaryMethodData;
	}

}
