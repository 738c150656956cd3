/*
 * Line coverage processor: init stores the configuration, and each process call builds a
 * SingleClassWorker for one class, runs it and returns the rewritten bytes, or the input bytes
 * when nothing changed. The configuration picks both the common superclass lookup, through the
 * class path kind, and which instrumentator wraps the writer, through the multisession flag. init
 * must run before process or getClassVisitorCreator.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import beldenex.com.parasoft.instrumentation.core.api.ClasspathContainer;
import beldenex.com.parasoft.instrumentation.core.api.ICollectedInfo;
import beldenex.com.parasoft.instrumentation.core.api.IProcessor;
import beldenex.com.parasoft.instrumentation.core.api.InstrumentationConfiguration;
import beldenex.com.parasoft.instrumentation.core.processors.line.multi.MultisessionClassInstrumentator;
import beldenex.com.parasoft.instrumentation.core.processors.line.single.ClassInstrumentator;
import beldenex.org.objectweb.asm.ClassVisitor;

public class LineProcessor implements IProcessor {

	private static final String _NAME = "LineProcessor"; //$NON-NLS-1$

	/**
	 * Null until init; process and getClassVisitorCreator dereference it.
	 */
	private InstrumentationConfiguration _configuration = null;

	@Override
	public void finish() {}

	@Override
	public String getName() {

		return _NAME;
	}

	@Override
	public boolean init( @Nonnull InstrumentationConfiguration configuration ) {

		_configuration = configuration;
		return true;
	}

	@Override
	public byte[] process( @Nonnull byte[] clazz, @Nonnull ICollectedInfo info, @Nonnegative int classNumber ) {

		SingleClassWorker worker = null;
		final ClasspathContainer classpathContainer = _configuration.getClasspath();

		// A URI class path lets frame computation load real types; otherwise every common
		// superclass query answers java/lang/Object.
		if (classpathContainer.isURI()) {
			worker = SingleClassWorker.createWorkerFor(clazz, classNumber, info, getClassVisitorCreator(), classpathContainer.getURIList());
		} else {
			worker = SingleClassWorker.createWorkerFor(clazz, classNumber, info, getClassVisitorCreator());
		}
		// The runtime handler flag reaches only the single-session instrumentator; the
		// multisession creator ignores it.
		worker.work(_configuration.isUseRuntimeCoverageHandlerEnabled());

		return worker.getOutput();
	}

	public IClassVisitorCreator getClassVisitorCreator() {

		return _configuration.isMultisessionCoverageEnabled()
				? getMultisessionClassVisitorCreator()
				: getSinglesessionClassVisitorCreator();
	}

	public static IClassVisitorCreator getSinglesessionClassVisitorCreator() {

		return new IClassVisitorCreator() {
			@Override
			public ClassVisitor createClassInstrumentator( ClassVisitor cv, String sInternalClassname, int classNumber, int maxLineNumber, boolean bRuntimeCoverageHandler ) {

				return new ClassInstrumentator(cv, sInternalClassname, classNumber, maxLineNumber, bRuntimeCoverageHandler);
			}
		};
	}

	public static IClassVisitorCreator getMultisessionClassVisitorCreator() {

		return new IClassVisitorCreator() {
			public ClassVisitor createClassInstrumentator( ClassVisitor cv, String sInternalClassname, int classNumber, int maxLineNumber, boolean bRuntimeCoverageHandler ) {

				return new MultisessionClassInstrumentator(cv, sInternalClassname, classNumber, maxLineNumber);
			}
		};
	}

	/**
	 * Factory for the visitor placed in front of the class writer: it receives the writer to
	 * delegate to, the internal class name, the class number and the largest line number found.
	 */
	public interface IClassVisitorCreator {

		public ClassVisitor createClassInstrumentator( ClassVisitor cv, String sInternalClassName, int classNumber, int maxLineNumber, boolean bRuntimeCoverageHandler );
	}

}
