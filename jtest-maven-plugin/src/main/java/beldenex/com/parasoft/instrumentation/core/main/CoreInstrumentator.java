/*
 * Instruments class bytecode and records metadata about each class. newInstance picks a writer and
 * builds the processor list from the configured tasks. processClass scans the class, saves its
 * data through that writer and throws for interfaces. For other classes it runs the processors in
 * sequence. init() reports whether the setup is usable, and finish() closes the processors and
 * then the writer.
 */
package beldenex.com.parasoft.instrumentation.core.main;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import beldenex.com.parasoft.instrumentation.core.api.ICollectedInfo;
import beldenex.com.parasoft.instrumentation.core.api.IInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.IProcessor;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.api.InterfaceTransformationException;
import beldenex.com.parasoft.instrumentation.core.api.TransformationException;
import beldenex.com.parasoft.instrumentation.core.processors.line.LineProcessor;
import beldenex.com.parasoft.instrumentation.core.util.InstrumentatorHelper;
import beldenex.com.parasoft.instrumentation.data.api.DataFactoryProvider;
import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IInstrumentationData;
import beldenex.com.parasoft.instrumentation.data.api.ISerializableData;
import beldenex.com.parasoft.instrumentation.data.api.IWriter;
import beldenex.com.parasoft.instrumentation.data.implementation.InstrumentationData;
import beldenex.com.parasoft.instrumentation.util.FileUtil;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Single-purpose facade that exposes static code instrumentation for Java
 * bytecode.
 */
public class CoreInstrumentator implements IInstrumentator {
    private final InstrumentationConfiguration _configuration;
    private final MetadataScanner _metadataScanner;
    private final List<IProcessor> _visitors = new ArrayList<IProcessor>();
    private final IWriter<IClassData> _writer;

    /**
     * Constructs ready-to-use instrumentator with the given configuration. For
     * the list of possible custom configuration, please see
     * {@link InstrumentationConfiguration}.
     * 
     * @param configuration instrumentator configuration
     * @return instance of the {@link CoreInstrumentator}
     */
    public static CoreInstrumentator newInstance(InstrumentationConfiguration configuration) {
        IWriter writer = null;
        // The two writers are exclusive. With COLLECT_METADATA class data goes to the metadata
        // file; otherwise it goes to instrumentation.data under the runtime-data directory, or
        // nowhere when that directory is null.
        if (configuration.getTasks().contains(InstrumentationConfiguration.TASK.COLLECT_METADATA)) {
            writer = DataFactoryProvider.createAutoEndWriter(configuration.getMetadata());
        } else {
            writer = createInstrumentationDataWriter(configuration.getRuntimeData());
        }

        List<IProcessor> visitors = new ArrayList<IProcessor>();
        if (configuration.getTasks().contains(InstrumentationConfiguration.TASK.INSTRUMENT_CLASSES)) {
            LineProcessor line = new LineProcessor();
            // A LineProcessor whose init fails is left out, which leaves the list empty; selfcheck
            // then makes init() return false when INSTRUMENT_CLASSES is requested.
            boolean initialized = line.init(configuration);
            if (initialized) { // check is Lines are available
                visitors.add(line);
            }
        }

        return new CoreInstrumentator(configuration, new MetadataScanner(), writer, visitors);
    }

    CoreInstrumentator(InstrumentationConfiguration configuration, MetadataScanner metadataScanner, IWriter<IClassData> writer,
            List<IProcessor> processors) {
        _configuration = configuration;
        _metadataScanner = metadataScanner;
        _writer = writer;
        // The processors are copied into this instance's own list, so later changes to the
        // caller's list do not affect it.
        _visitors.addAll(processors);
    }

    /**
     * {@inheritDoc}
     */
    public void finish() {
        // Processors finish first; the writer is then finished through DataHandler, which skips a
        // null writer.
        for (IProcessor processor : _visitors) {
            processor.finish();
        }
        DataHandler.finish(_writer);
    }

    /**
     * {@inheritDoc}
     */
    public boolean init() {
        return selfcheck();
    }

    /**
     * {@inheritDoc}
     */
    public byte[] processClass(@Nonnull byte[] clazz, @Nonnull File file) throws TransformationException {
        // The id is the String hash of the absolute path. The same path always gives the same id,
        // but distinct paths can collide because the hash has only 32 bits.
        return processClass(clazz, DataHandler.getFileHashCode(file));
    }

    /**
     * {@inheritDoc}
     */
    public byte[] processClass(@Nonnull byte[] clazz, int classId) throws TransformationException {
        ICollectedInfo info = _metadataScanner.scan(clazz, classId);

        IClassData data = info.getData();
        // Data is saved before the interface check, so an interface's metadata is still written
        // even though the call then throws.
        _writer.save(data);

        if (info.isInterface()) {
            if (data != null) {
                String className = data.getClassName();
                if (className != null) {
                    throw new InterfaceTransformationException(className + " interface cannot be instrumented");
                }
            }
            // Reached when the class data or its class name is null, so the message cannot name
            // the class.
            throw new InterfaceTransformationException("Unknown interface cannot be instrumented");
        }

        return instrument(clazz, info, classId);
    }

    /**
     * {@inheritDoc}
     */
    public InstrumentationConfiguration getConfiguration() {
        return _configuration;
    }

    /**
     * Runs all processors on the bytecode one after another.
     * 
     * @param clazz input code - verified bytecode during instrumentation.
     * @return bytecode, null if classes are not to be instrumented
     */
    @Nullable
    private byte[] instrument(@Nonnull byte[] clazz, ICollectedInfo info, int classId) {
        // Without INSTRUMENT_CLASSES the result is null, although processClass has already saved
        // the metadata.
        if (!_configuration.getTasks().contains(InstrumentationConfiguration.TASK.INSTRUMENT_CLASSES)) {
            return null; // step out of method
        }
        byte[] instrumentedClazz = clazz;
        // Each processor gets the previous one's output. For Java-file input each result is
        // verified: a null result is skipped, and a result that fails verification is logged and
        // discarded, so the next processor still gets the last verified bytecode. For example, if
        // processor A passes and B fails, A's output is returned. For other input each result
        // replaces the current bytecode unchecked, null included.
        boolean shouldVerify = info.isJavaFile();

        for (IProcessor visitor : _visitors) {
            byte[] temporaryCode = visitor.process(instrumentedClazz, info, classId);
            if (shouldVerify) { // verified results only replace the current bytecode
                if (temporaryCode == null) {
                    RuntimeLogger.debug(MessageFormat.format("ClassId={0} is not modified", classId));
                    continue;
                }
                try {
                    DataHandler.verifyBytecode(temporaryCode);
                    instrumentedClazz = temporaryCode;
                    RuntimeLogger.debug(MessageFormat.format("ClassId={0} positively verified", classId));
                } catch (Throwable t) {
                    System.out.println("Jtest: > Processor failed: " + visitor.getName()); //$NON-NLS-1$
                    System.out.println("Jtest: > " + t.getMessage()); //$NON-NLS-1$
                    t.printStackTrace(System.out);
                }
            } else {
                instrumentedClazz = temporaryCode;
            }
        }

        // Printing needs the class name, so it is skipped when no class data was collected.
        if (RuntimeLogger.isDebugOn() && info.getData() != null) {
            InstrumentatorHelper.printInstrumentedCode(instrumentedClazz, info.getData().getClassName());
        }
        return instrumentedClazz;
    }

    /**
     * init() fails when metadata collection has no writer or class instrumentation has no
     * processor. The writer built without COLLECT_METADATA is never null.
     */
    private boolean selfcheck() {
        if (_configuration.getTasks().contains(InstrumentationConfiguration.TASK.COLLECT_METADATA) && _writer == null) {
            return false;
        }
        if (_configuration.getTasks().contains(InstrumentationConfiguration.TASK.INSTRUMENT_CLASSES) && _visitors.size() == 0) {
            return false;
        }
        return true;
    }

    private static IWriter createInstrumentationDataWriter(File runtimeData) {
        // A null runtime-data directory yields a writer whose methods do nothing, so callers need
        // no null checks.
        if (runtimeData == null) { // everything is ok when null, wrap it into stub
            return new IWriter() {
                public boolean init() {
                    return true;
                }

                public void finish() {
                }

                public void save(ISerializableData data) {
                }
            };
        }

        // make sure the runtime data directory exists
        runtimeData.mkdirs();
        // The target file is whatever FileUtil.getAnotherIfExists returns for instrumentation.data
        // in that directory.
        File instrumentationData = FileUtil.getAnotherIfExists(new File(runtimeData, "instrumentation.data"));
        final IWriter<IInstrumentationData> writer = DataFactoryProvider.createAutoEndWriter(instrumentationData);

        // Adapts the writer to class data: each IClassData is wrapped in an InstrumentationData
        // before it is saved, and init and finish delegate directly.
        return new IWriter<IClassData>() {
            public boolean init() {
                return writer.init();
            }

            public void finish() {
                writer.finish();
            }

            public void save(IClassData classData) {
                writer.save(new InstrumentationData(classData));
            }
        };
    }

}
