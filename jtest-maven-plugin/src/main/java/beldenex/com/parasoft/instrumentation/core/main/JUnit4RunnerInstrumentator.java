/*
 * Adds JUnit 4 listener registration to runner classes by passing each class through
 * AddListenerAdapter between a ClassReader and a ClassWriter. A class that already carries the
 * marker field that adapter writes gives null; every other class is rewritten and returned. A
 * class with no run(RunNotifier) method gets neither listener code nor marker, so it is rewritten
 * again on each call.
 */
package beldenex.com.parasoft.instrumentation.core.main;

import javax.annotation.Nonnull;

import beldenex.com.parasoft.instrumentation.core.api.IInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassWriter;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;

public class JUnit4RunnerInstrumentator implements IInstrumentator {

    @Nonnull
    private final InstrumentationConfiguration _configuration;

    /**
     * AddListenerAdapter writes a static int field with this name; the check below matches on the
     * name only.
     */
    public static final String INSTRUMENTED_MARKER = "__jtest_runner_instrumentation";

    private JUnit4RunnerInstrumentator(@Nonnull InstrumentationConfiguration configuration) {
        _configuration = configuration;
    }

    /**
     * Constructs ready-to-use instrumentator with the given configuration. For
     * the list of possible custom configuration, please see
     * {@link InstrumentationConfiguration}.
     * 
     * @param configuration instrumentator configuration
     * @return instance of the {@link JUnit4RunnerInstrumentator}
     */
    public static JUnit4RunnerInstrumentator newInstance(@Nonnull InstrumentationConfiguration configuration) {
        return new JUnit4RunnerInstrumentator(configuration);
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
    public byte[] processClass(@Nonnull byte[] clazz, int classId) {

        if (isClassAlreadyInstrumented(clazz)) {
            return null;
        }

        ClassReader classReader = new ClassReader(clazz);
        // COMPUTE_MAXS covers the extra stack the injected calls need. The injected code has no
        // branches, so the existing frames stay valid and are not recomputed.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        AddListenerAdapter classAdapter = new AddListenerAdapter(classWriter);
        // EXPAND_FRAMES is required because AdviceAdapter, through LocalVariablesSorter, rejects
        // compressed frames.
        classReader.accept(classAdapter, ClassReader.EXPAND_FRAMES);

        return classWriter.toByteArray();
    }

    /**
     * {@inheritDoc}
     */
    public InstrumentationConfiguration getConfiguration() {
        return _configuration;
	}

    private static ClassNode fillClassTree(byte[] abClazz) {
        ClassReader cr = new ClassReader(abClazz);
        ClassNode classNode = new ClassNode();
        cr.accept(classNode, 0);

        return classNode;
    }

    /**
     * Parses the whole class into a tree just to scan its fields for the marker.
     */
    private static boolean isClassAlreadyInstrumented(byte[] abClazz) {
        ClassNode classNode = fillClassTree(abClazz);

        for (FieldNode fieldNode : classNode.fields) {
            if (INSTRUMENTED_MARKER.equals(fieldNode.name)) {
                return true;
            }
        }
        return false;
    }

}
