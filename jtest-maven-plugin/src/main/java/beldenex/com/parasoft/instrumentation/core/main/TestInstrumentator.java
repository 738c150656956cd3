/*
 * Instruments test classes of recognized frameworks. processClass returns null for classes that
 * carry the marker field or whose framework TestFrameworkDetector does not recognize. Otherwise it
 * passes the bytecode, its internal class name and a shared CommonSuperClassFinder to the
 * framework-specific instrumentator from TestInstrumentatorFactory. The finder is built once from
 * the configuration's classpath and closed in finish, so processClass must not be called after
 * finish.
 */
package beldenex.com.parasoft.instrumentation.core.main;

import javax.annotation.Nonnull;

import beldenex.com.parasoft.instrumentation.core.api.ClasspathContainer;
import beldenex.com.parasoft.instrumentation.core.api.IInstrumentator;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import beldenex.com.parasoft.instrumentation.core.processors.test.ITestInstrumentator;
import beldenex.com.parasoft.instrumentation.core.processors.test.TestFramework;
import beldenex.com.parasoft.instrumentation.core.processors.test.TestInstrumentatorFactory;
import beldenex.com.parasoft.instrumentation.core.processors.test.detector.TestFrameworkDetector;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;

/**
 * Static bytecode instrumentation for test classes of recognized test frameworks.
 */
public class TestInstrumentator implements IInstrumentator {

    @Nonnull
    private final InstrumentationConfiguration _configuration;

    /** Frames of the test classes are computed against the configuration's classpath. */
    private final CommonSuperClassFinder _classFinder;

    /**
     * @param configuration value of field {@link #_configuration}
     */
    private TestInstrumentator(@Nonnull InstrumentationConfiguration configuration) {
        _configuration = configuration;
        final ClasspathContainer classpath = configuration.getClasspath();
        // A URI classpath gives a finder over those URIs; any other classpath falls back to the
        // system class loader.
        _classFinder = classpath.isURI() ? CommonSuperClassFinder.withUris(classpath.getURIList())
                : CommonSuperClassFinder.withSystemClassloader();
    }

    /**
     * Constructs ready-to-use instrumentator with the given configuration. For
     * the list of possible custom configuration, please see
     * {@link InstrumentationConfiguration}.
     * 
     * @param configuration instrumentator configuration
     * @return instance of the {@link TestInstrumentator}
     */
    public static TestInstrumentator newInstance(@Nonnull InstrumentationConfiguration configuration) {
        return new TestInstrumentator(configuration);
    }

    /**
     * {@inheritDoc}
     */
    public void finish() {
        _classFinder.close();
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
    	// This class only reads the marker field and never writes it. Its name differs from
    	// JUnit4RunnerInstrumentator's marker, so the two checks are independent.
    	if (isClassAlreadyInstrumented(clazz)) {
    		return null;
    	}
    	
        TestFramework testFramework = TestFrameworkDetector.recognizeFramework(clazz);
        // UNRECOGNIZED yields null, the same result as an already marked class.
        if (TestFramework.UNRECOGNIZED.equals(testFramework)) {
            return null;
        }

        ITestInstrumentator testInstrumentator = TestInstrumentatorFactory.getTestInstrumentatorFor(testFramework);
        // getClassName gives the internal, slash-separated name, for example com/example/FooTest;
        // the bytecode is parsed once more to get it.
        return testInstrumentator.instrument(clazz, new ClassReader(clazz).getClassName(), _classFinder);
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
     * It is public and static, so callers can test bytecode without an instance; only the field
     * name is compared, not its type or flags.
     */
    public static boolean isClassAlreadyInstrumented(byte[] abClazz) {
    	ClassNode classNode = fillClassTree(abClazz);
    	
        for (FieldNode fieldNode : classNode.fields ) {
        	if ("__instrumented_marker".equals(fieldNode.name)) { //$NON-NLS-1$
        		return true;
        	}
        }
        return false;
    }

}
