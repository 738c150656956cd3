package beldenex.com.parasoft.instrumentation.core.api;

/**
 * Collects the static data of a class from its bytecode.
 */
public interface ICollector {

    ICollectedInfo collectDataFor(byte[] clazz, int uniqueId);
}
