package beldenex.com.parasoft.instrumentation.data.api;

import java.util.List;
import java.util.Set;

public interface IClassData extends ISerializableData {
	/**
	 * Built from the class access flags; the raw flags are not kept.
	 */
	Set<BytecodeAttributes> getBytecodeAttributes();

  int getClassId();

	String getClassName();

	/**
	 * Information about enclosing method (if exists)
	 * @return May be null if enclosing method does not exists
	 */
	String getEnclosingMethod();

	List<String> getInnerClasses();

	List<IMethodData> getMethods();

	String getSourceFileName();
}
