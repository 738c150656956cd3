/*
 * A serializable record of one method's name, descriptor, bytecode attributes, executable line
 * numbers and constructor line, created through DataFactory.
 */
package beldenex.com.parasoft.instrumentation.data.implementation;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import beldenex.com.parasoft.instrumentation.data.api.BytecodeAttributes;
import beldenex.com.parasoft.instrumentation.data.api.IMethodData;

public class MethodData implements IMethodData, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The lines are copied into a set, so duplicates collapse: input [5, 5, 7] is stored as {5,
	 * 7}. A null list throws.
	 */
	private final Set<Integer> _executableLines = new HashSet<Integer>();
	private final int _constructorLine;
  private final String _sMethodName;
	private final String _sMethodDescriptor;
	/**
	 * The attribute set is kept by reference, exactly as it was passed in.
	 */
	private Set<BytecodeAttributes> _methodAttributes;

	@Deprecated
	private MethodData() {
		// The value -10 makes isConstructor return true, because only -1 means false.
		_constructorLine = -10;
    _sMethodName = null;
		_sMethodDescriptor = null;
		_methodAttributes = null;
	}

	MethodData(final String methodName, final String methodDescriptor, final List<Integer> lines, final Set<BytecodeAttributes> methodAttributes, final int constructorLine) {
		_executableLines.addAll(lines);
		_constructorLine = constructorLine;
		_sMethodName = methodName;
		_sMethodDescriptor = methodDescriptor;
		_methodAttributes = methodAttributes;
	}

	@Override
	public Set<BytecodeAttributes> getAttributes() {
		return _methodAttributes;
	}

	@Override
	public int getConstructorLine() {
		return _constructorLine;
	}

	@Override
	public String getDescriptor() {
		return _sMethodDescriptor;
	}

	@Override
	public Set<Integer> getExecutableLines() {
		return _executableLines;
	}

	@Override
	public String getName() {
		return _sMethodName;
	}

	@Override
	public boolean isConstructor() {
		// Only -1 marks a method that is not a constructor; values such as 0 or 12 return true.
		return _constructorLine != -1 ? true : false;
	}

}
