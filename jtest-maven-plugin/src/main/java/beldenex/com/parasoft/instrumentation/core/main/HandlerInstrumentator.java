package beldenex.com.parasoft.instrumentation.core.main;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import beldenex.com.parasoft.instrumentation.core.api.IInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.util.InstrumentatorHelper;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.Opcodes;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;

/**
 * Adds one public static synthetic field with a configured name and descriptor to every class it
 * processes that does not declare a field of that name yet; classId is ignored.
 */
public class HandlerInstrumentator implements IInstrumentator {
    private final InstrumentationConfiguration _configuration;
    private final String _fieldName;
    private String _fieldDesc;

    /**
     * @param configuration instrumentator configuration
     * @param fieldName name of the field to add
     * @param fieldDesc descriptor of the field to add
     */
    private HandlerInstrumentator(InstrumentationConfiguration configuration, String fieldName, String fieldDesc) {
        _configuration = configuration;
        _fieldName = fieldName;
        _fieldDesc = fieldDesc;
    }

    /**
     * Constructs ready-to-use instrumentator with the given configuration. For
     * the list of possible custom configuration, please see
     * {@link InstrumentationConfiguration}. The added field is of type
     * {@link Object}.
     * 
     * @param configuration instrumentator configuration
     * @param fieldName name of the field to add
     * @return instance of the {@link HandlerInstrumentator}
     */
    public static HandlerInstrumentator newInstance(@Nonnull InstrumentationConfiguration configuration, @Nonnull String fieldName) {
        // Default descriptor in JVM form, giving a field of type java.lang.Object.
        return newInstance(configuration, fieldName, "Ljava/lang/Object;");
    }

    /**
     * Constructs ready-to-use instrumentator that adds a field with the given
     * name and descriptor.
     * 
     * @param configuration instrumentator configuration
     * @param fieldName name of the field to add
     * @param fieldDesc descriptor of the field to add
     * @return instance of the {@link HandlerInstrumentator}
     */
    public static HandlerInstrumentator newInstance(@Nonnull InstrumentationConfiguration configuration, @Nonnull String fieldName,
            @Nonnull String fieldDesc) {
        return new HandlerInstrumentator(configuration, fieldName, fieldDesc);
    }

    /**
     * {@inheritDoc}
     */
    public void finish() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean init() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public byte[] processClass(@Nonnull byte[] clazz, @Nonnull File file) {
        return processClass(clazz, DataHandler.getFileHashCode(file));
    }

    /**
     * {@inheritDoc}
     */
    public byte[] processClass(@Nonnull byte[] clazz, int classId) {
        // A class that already declares the field is returned unchanged.
        return instrument(clazz);
    }

    /**
     * {@inheritDoc}
     */
    public InstrumentationConfiguration getConfiguration() {
        return _configuration;
    }

    /**
     * Adds the field and verifies the resulting bytecode.
     * 
     * @param clazz input code - verified bytecode during instrumentation.
     * @return instrumented bytecode, or the input bytecode if the field exists or verification failed
     */
    @Nullable
    private byte[] instrument(@Nonnull byte[] clazz) {
        // instrumentedClazz keeps the input until the new bytecode has passed verification.
        byte[] instrumentedClazz = clazz;
        byte[] temporaryCode = process(instrumentedClazz);

        //verify bytecode
        try {
            RuntimeLogger.debug("Jtest: > verification begin..."); //$NON-NLS-1$
            // On any verification failure the input bytecode is returned unchanged and the error
            // goes to standard output.
            DataHandler.verifyBytecode(temporaryCode);
            instrumentedClazz = temporaryCode;
        } catch (Throwable t) {
            System.out.println("Jtest: > HandlerInstrumentator failed!"); //$NON-NLS-1$
            System.out.println("Jtest: > " + t.getMessage()); //$NON-NLS-1$
            t.printStackTrace(System.out);
        }

        return instrumentedClazz;
    }

    private byte[] process(byte[] abOriginalBytecode) {
        ClassReader cr = new ClassReader(abOriginalBytecode);

        ClassNode classNode = new ClassNode();
        // Flags 0 keep debug information and frames from the input.
        cr.accept(classNode, 0);
        for (FieldNode existing : classNode.fields) {
            if (_fieldName.equals(existing.name)) {
                return abOriginalBytecode;
            }
        }

        //add field declaration
        FieldNode fieldNode = new FieldNode(Opcodes.ACC_PUBLIC + Opcodes.ACC_STATIC + Opcodes.ACC_SYNTHETIC, _fieldName, _fieldDesc,
                null, null);
        // A null initial value leaves the field at its JVM default, which is null for references.
        classNode.fields.add(fieldNode);

        return InstrumentatorHelper.produceBytecode(cr, classNode);
    }

}
