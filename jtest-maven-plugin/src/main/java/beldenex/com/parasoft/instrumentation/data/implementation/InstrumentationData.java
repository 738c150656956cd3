/*
 * A serializable summary that keeps only a class's id and name, taken from an IClassData.
 */
package beldenex.com.parasoft.instrumentation.data.implementation;

import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IInstrumentationData;

public class InstrumentationData implements IInstrumentationData {

	private static final long serialVersionUID = 1L;

	private final int _classId;
	private final String _classFullyQualifiedName;

	/**
	 * The default instance has id 0 and a null name.
	 */
	public InstrumentationData() {
		_classId = 0;
		_classFullyQualifiedName = null;
	}

	public InstrumentationData(final IClassData classData) {
    // Both values are read once here; later calls on the source are not reflected.
    _classId = classData.getClassId();
		_classFullyQualifiedName = classData.getClassName();
	}

  @Override
  public int getClassId() {
    return _classId;
  }

	@Override
	public String getFullyQualifiedName() {
		return _classFullyQualifiedName;
	}

}
