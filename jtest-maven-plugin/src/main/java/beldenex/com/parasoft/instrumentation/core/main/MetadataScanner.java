package beldenex.com.parasoft.instrumentation.core.main;

import javax.annotation.Nonnull;

import beldenex.com.parasoft.instrumentation.core.api.ICollectedInfo;
import beldenex.com.parasoft.instrumentation.core.api.ICollector;
import beldenex.com.parasoft.instrumentation.core.processors.collector.StaticDataScanner;

/**
 * Thin wrapper holding one StaticDataScanner per instance; each call delegates to it with the
 * caller's id.
 */
class MetadataScanner {

    private final ICollector _collector = new StaticDataScanner();

    /**
     * Collects metadata for the given bytecode.
     * 
     * @param clazz bytecode to scan
     * @param uniqueId identifier of the bytecode
     * @return ICollectedInfo specific for this uniqueId bytecode
     */
    ICollectedInfo scan(@Nonnull byte[] clazz, int uniqueId) {
        return _collector.collectDataFor(clazz, uniqueId);
    }

}
