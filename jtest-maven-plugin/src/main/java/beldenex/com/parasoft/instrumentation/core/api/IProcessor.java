package beldenex.com.parasoft.instrumentation.core.api;

/**
 * One step of the bytecode transformation run by CoreInstrumentator.
 */
public interface IProcessor {

    boolean init(InstrumentationConfiguration configuration);

    void finish();

    String getName();

    /**
     * @param clazz bytecode of the class
     * @param info data collected for this class
     * @param classNumber identifier of the class
     * @return transformed bytecode
     */
    byte[] process(byte[] clazz, ICollectedInfo info, int classNumber);
}
