/*
 * A serializable record of one instrumented class: its id, name, enclosing method, source file,
 * inner class names and data for each method. DataFactory builds it from an IClassAttributes plus
 * lists of methods and inner classes. The constructor copies the attribute values and decodes the
 * access flags into a set of bytecode attributes once, so readers of this record see only that
 * set.
 */
package beldenex.com.parasoft.instrumentation.data.implementation;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import beldenex.com.parasoft.instrumentation.data.api.BytecodeAttributes;
import beldenex.com.parasoft.instrumentation.data.api.FlagsUtil;
import beldenex.com.parasoft.instrumentation.data.api.IClassAttributes;
import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IMethodData;
import beldenex.com.parasoft.instrumentation.util.Helper;

public class ClassData implements IClassData, Serializable {

	/**
	 * Changing this value makes data written with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The lists are assigned by reference in the constructor, so later changes the caller makes to
	 * them show through here.
	 */
	private final List<IMethodData> _methods;
	private final Set<BytecodeAttributes> _bytecodeAttributes;
	private final List<String> _innerClasses;
	private final String _sClassName;
  private final int _classId;
	private final String _sEnclosingMethod;
	private final String _sSourceFile;

	@Deprecated
	private ClassData() {
		_methods = null;
		_bytecodeAttributes = null;
		_innerClasses = null;
		_sClassName = null;
    _classId = -1;
		_sEnclosingMethod = null;
		_sSourceFile = null;
	}

	ClassData(final IClassAttributes attributes, final List<IMethodData> methods, final List<String> innerClasses) {
		_methods = methods;
		_innerClasses = innerClasses;
		// The flags are decoded here; for example, 0x1000 gives {SYNTHETIC}. The raw flags are not
		// kept.
		_bytecodeAttributes = FlagsUtil.getAttributes(attributes.getAccessFlags());
    _classId = attributes.getClassId();
		_sClassName = attributes.getClassName();
		_sEnclosingMethod = attributes.getEnclosingMethod();
		_sSourceFile = attributes.getSourceFile();
	}

	@Override
	public Set<BytecodeAttributes> getBytecodeAttributes() {
		return _bytecodeAttributes;
	}

  @Override
  public int getClassId() {
    return _classId;
  }

	@Override
	public String getClassName() {
		return _sClassName;
	}

	@Override
	public String getEnclosingMethod() {
		return _sEnclosingMethod;
	}

	@Override
	public List<String> getInnerClasses() {
		return _innerClasses;
	}

	@Override
	public List<IMethodData> getMethods() {
		return _methods;
	}

	@Override
	public String getSourceFileName() {
		return _sSourceFile;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// The name line is left out when the name is null.
		if (_sClassName != null) {
			sb.append("Class name : " + _sClassName).append(Helper.LINE_SEPARATOR);
		}
		final List<String> innerClasses = getInnerClasses();
		// The inner class list must not be null; when it is empty, the text reads "No inner
		// classes".
		if (innerClasses.size() != 0) {
			sb.append("Inner Classes: ").append(Helper.LINE_SEPARATOR);
			for (String innerClass : innerClasses) {
				sb.append(innerClass).append(Helper.LINE_SEPARATOR);
			}
		} else {
			sb.append("No inner classes").append(Helper.LINE_SEPARATOR);
		}

		return sb.toString();
	}

}
