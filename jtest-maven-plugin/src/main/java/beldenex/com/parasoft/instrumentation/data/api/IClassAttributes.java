package beldenex.com.parasoft.instrumentation.data.api;

public interface IClassAttributes {

	/**
	 * These are raw JVM access flags. ClassData keeps only the BRIDGE and SYNTHETIC bits.
	 */
	int getAccessFlags();

  int getClassId();

	String getClassName();

	/**
	 * Information about enclosing method (if exists)
	 * @return May be null if enclosing method does not exists
	 */
	String getEnclosingMethod();

	String getSourceFile();

}
