/*
 * A read-only view of one method's name, descriptor, attributes, lines and constructor line.
 */
package beldenex.com.parasoft.instrumentation.data.api;

import java.util.Set;

public interface IMethodData {
	Set<BytecodeAttributes> getAttributes();

	int getConstructorLine();

	String getDescriptor();

	Set<Integer> getExecutableLines();

	String getName();

	boolean isConstructor();
}
