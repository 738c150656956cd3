package beldenex.com.parasoft.instrumentation.core.processors.line.multi;

import beldenex.com.parasoft.instrumentation.core.processors.line.single.ClassInstrumentator;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.MethodVisitor;

/**
 * Line coverage for several sessions: {@code __get_cov_array()} asks the runtime on every call
 * for the array of the current session, so nothing is cached in the class.
 */
public class MultisessionClassInstrumentator extends ClassInstrumentator {

	public MultisessionClassInstrumentator( ClassVisitor cv, String sInternalClassName, int classNumber, int maxLineNumber ) {

		super(cv, sInternalClassName, classNumber, maxLineNumber, true);
	}

	@Override
	protected void addGetCovArray() {

		final MethodVisitor mv = startGetCovArray();
		addRuntimeCall(mv, "getSessionArray"); //$NON-NLS-1$
		endGetCovArray(mv);
	}

}
