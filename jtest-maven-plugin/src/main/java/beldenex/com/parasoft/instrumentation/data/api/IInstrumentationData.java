package beldenex.com.parasoft.instrumentation.data.api;

/**
 * Interface assures to create just few words about instrumented class:
 * name and id.
 */
public interface IInstrumentationData extends ISerializableData {
	/**
	 * Zero when built with the InstrumentationData no-argument constructor.
	 */
	int getClassId();

	String getFullyQualifiedName();

}
