/*
 * Method visitor with no delegate, so ASM's default methods discard every visited call.
 */
package beldenex.com.parasoft.instrumentation.core.processors.common;

import beldenex.org.objectweb.asm.MethodVisitor;

public class EmptyMV extends MethodVisitor {

	public EmptyMV( int api ) {

		super(api);
	}
}
