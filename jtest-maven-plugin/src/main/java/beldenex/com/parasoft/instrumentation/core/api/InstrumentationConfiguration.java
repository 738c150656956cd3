package beldenex.com.parasoft.instrumentation.core.api;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * What an instrumentation run works on and which tasks it does.
 */
public class InstrumentationConfiguration {

    public enum TASK {
        COLLECT_METADATA,
        INSTRUMENT_CLASSES
    }

    /**
     * Agent parameters runtimeCoverageHandler (default true) and enableMultiuserCoverage (default
     * false), given as system properties.
     */
    private static final String RUNTIME_COVERAGE_HANDLER_PROPERTY = "jtest.agent.runtimeCoverageHandler"; //$NON-NLS-1$
    private static final String MULTISESSION_COVERAGE_PROPERTY = "jtest.agent.enableMultiuserCoverage"; //$NON-NLS-1$

    private final List<File> _input;
    private final File _metadata;
    private final File _runtimeData;
    private final ClasspathContainer _classpath;
    private final Set<TASK> _tasks;

    private InstrumentationConfiguration(List<File> input, File metadata, File runtimeData, ClasspathContainer classpath, Set<TASK> tasks) {
        _input = input;
        _metadata = metadata;
        _runtimeData = runtimeData;
        _classpath = classpath;
        _tasks = tasks;
    }

    /**
     * Configuration that only writes the metadata of the input classes; class files stay
     * unchanged.
     */
    public static InstrumentationConfiguration collectMetadata(List<File> input, File metadata, ClasspathContainer classpath) {
        return new InstrumentationConfiguration(input, metadata, null, classpath, EnumSet.of(TASK.COLLECT_METADATA));
    }

    /**
     * Configuration that writes the metadata of the input classes and instruments them.
     */
    public static InstrumentationConfiguration newConfiguration(List<File> input, File metadata, File runtimeData, ClasspathContainer classpath) {
        return new InstrumentationConfiguration(input, metadata, runtimeData, classpath, EnumSet.of(TASK.COLLECT_METADATA, TASK.INSTRUMENT_CLASSES));
    }

    /**
     * @return class files and directories of class files to process
     */
    public List<File> getInput() {
        return _input;
    }

    public File getMetadata() {
        return _metadata;
    }

    public File getRuntimeData() {
        return _runtimeData;
    }

    public ClasspathContainer getClasspath() {
        return _classpath;
    }

    public Set<TASK> getTasks() {
        return _tasks;
    }

    public boolean isUseRuntimeCoverageHandlerEnabled() {
        return Boolean.parseBoolean(System.getProperty(RUNTIME_COVERAGE_HANDLER_PROPERTY, "true")); //$NON-NLS-1$
    }

    public boolean isMultisessionCoverageEnabled() {
        return Boolean.parseBoolean(System.getProperty(MULTISESSION_COVERAGE_PROPERTY, "false")); //$NON-NLS-1$
    }
}
