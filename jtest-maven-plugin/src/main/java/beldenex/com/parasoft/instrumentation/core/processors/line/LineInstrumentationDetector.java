/*
 * Answers whether class bytes already declare a method named GET_COV_ARRAY_METHOD_NAME;
 * SingleClassWorker uses this to avoid instrumenting a class twice. Only the name is compared, not
 * descriptor or access flags.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import java.io.File;

import beldenex.com.parasoft.instrumentation.core.io.ManipulationUtil;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;

public class LineInstrumentationDetector {

	public static boolean isInstrumented( byte[] abClazz ) {

		final ClassReader reader = new ClassReader(abClazz);
		final DetectorHelper visitor = new DetectorHelper(Opcodes.ASM9);
		reader.accept(visitor, 0);

		return visitor.wasInstrumented();
	}

	/**
	 * Package-private convenience that reads the file through ManipulationUtil first.
	 */
	static boolean isInstrumented( File clazz ) {

		return isInstrumented(ManipulationUtil.readBytecode(clazz));
	}

	private static final class DetectorHelper extends ClassVisitor {

		private boolean _bWasInstrumented = false;

		private DetectorHelper( int api ) {

			super(api);
		}

		@Override
		public MethodVisitor visitMethod( int access, String name, String desc, String signature, String[] exceptions ) {

			if (ILineInstrumentationConstants.GET_COV_ARRAY_METHOD_NAME.equals(name))
				_bWasInstrumented = true;

			// super returns null because there is no delegate, which tells ClassReader to skip the
			// method body.
			return super.visitMethod(access, name, desc, signature, exceptions);
		}

		boolean wasInstrumented() {

			return _bWasInstrumented;
		}

	}

}
