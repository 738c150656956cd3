package beldenex.com.parasoft.instrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.api.IInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.api.TransformationException;
import beldenex.com.parasoft.instrumentation.core.io.ManipulationUtil;
import beldenex.com.parasoft.instrumentation.core.main.CoreInstrumentator;
import beldenex.com.parasoft.instrumentation.core.main.TestInstrumentator;
import beldenex.com.parasoft.instrumentation.core.processors.line.LineInstrumentationDetector;
import beldenex.com.parasoft.instrumentation.scan.ClassFileFilter;
import beldenex.com.parasoft.instrumentation.scan.Scanner;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Runs an instrumentator over the class files of a configuration's input and writes the
 * transformed bytecode back over each class file.
 */
public class ClassInstrumentator {

    /**
     * Code: application classes get metadata and coverage probes. Test: test classes get test
     * hooks.
     */
    public enum Scope {
        Code,
        Test
    }

    private final InstrumentationConfiguration _configuration;
    private final Scope _scope;

    public ClassInstrumentator(InstrumentationConfiguration configuration, Scope scope) {
        _configuration = configuration;
        _scope = scope;
    }

    /**
     * Processes every class file of the input; a class that cannot be processed is logged and left
     * unchanged.
     * 
     * @return number of rewritten classes and of classes an earlier run instrumented, or of scanned
     *         classes when only metadata is collected
     */
    public int doWork() {
        final IInstrumentator instrumentator = _scope == Scope.Test ? TestInstrumentator.newInstance(_configuration)
                : CoreInstrumentator.newInstance(_configuration);
        if (!instrumentator.init()) {
            RuntimeLogger.error("Instrumentator cannot be initialized"); //$NON-NLS-1$
            return 0;
        }
        final boolean bMetadataOnly = _scope == Scope.Code
                && !_configuration.getTasks().contains(InstrumentationConfiguration.TASK.INSTRUMENT_CLASSES);
        int count = 0;
        try {
            for (File file : getClassFiles()) {
                try {
                    final byte[] abClazz = ManipulationUtil.readBytecode(file);
                    if (abClazz == null) {
                        continue;
                    }
                    final byte[] abResult = instrumentator.processClass(abClazz, file.getAbsolutePath().hashCode());
                    if (bMetadataOnly) {
                        count++;
                    } else if (abResult != null && abResult != abClazz ? ManipulationUtil.writeBytecode(file, abResult)
                            : isInstrumented(abClazz)) {
                        count++;
                    }
                } catch (TransformationException e) {
                    // an interface
                    RuntimeLogger.info(e.getMessage());
                } catch (Exception e) {
                    RuntimeLogger.error("Class not processed: " + file); //$NON-NLS-1$
                    RuntimeLogger.error(e);
                }
            }
        } finally {
            instrumentator.finish();
        }
        return count;
    }

    /**
     * Whether the class already carries the instrumentation of this scope from an earlier run.
     */
    private boolean isInstrumented(byte[] abClazz) {
        return _scope == Scope.Test ? TestInstrumentator.isClassAlreadyInstrumented(abClazz)
                : LineInstrumentationDetector.isInstrumented(abClazz);
    }

    private List<File> getClassFiles() {
        final List<File> files = new ArrayList<File>();
        for (File file : _configuration.getInput()) {
            if (file.isDirectory()) {
                Scanner.scanFor(file, true, ClassFileFilter.getInstance(), files);
            } else if (ClassFileFilter.getInstance().isAccepted(file)) {
                files.add(file);
            }
        }
        return files;
    }
}
