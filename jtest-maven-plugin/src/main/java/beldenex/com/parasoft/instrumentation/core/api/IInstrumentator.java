package beldenex.com.parasoft.instrumentation.core.api;

/**
 * Transforms the bytecode of one class at a time; init() is called first and finish() last.
 */
public interface IInstrumentator {

    /**
     * @return false when the instrumentator cannot work with its configuration
     */
    boolean init();

    void finish();

    /**
     * @param clazz bytecode of the class
     * @param classId identifier of the class
     * @return transformed bytecode, or null when the class is left unchanged
     * @throws TransformationException when the class cannot be transformed
     */
    byte[] processClass(byte[] clazz, int classId) throws TransformationException;

    InstrumentationConfiguration getConfiguration();
}
