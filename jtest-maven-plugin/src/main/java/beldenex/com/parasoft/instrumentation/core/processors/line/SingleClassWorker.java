/*
 * Instruments one class in two passes over the same bytes. Already instrumented classes and
 * Mockito CGLIB enhancer classes are left alone; a first pass with LineCounter finds the largest
 * line number, and only if one exists does a second pass feed the bytes through the creator's
 * instrumentator into a ModifiedClassWriter. getOutput gives the written bytes after a completed
 * second pass and the input bytes in every other case.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

import java.net.URI;
import java.text.MessageFormat;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.api.ICollectedInfo;
import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter;
import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter.CommonSuperClassFinder;
import beldenex.com.parasoft.instrumentation.core.util.ClassWriterUtils;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.ClassWriter;

final class SingleClassWorker {

	private final byte[] _abClazz;
	private final int _classNumber;
	private final ICollectedInfo _info;
	private final CommonSuperClassFinder _classFinder;
	private final LineProcessor.IClassVisitorCreator _creator;
	/**
	 * Stays null on every early return from work, which makes getOutput fall back to the input.
	 */
	private byte[] _output = null;

	private SingleClassWorker(byte[] abClazz, int classNumber, ICollectedInfo info, CommonSuperClassFinder classFinder, LineProcessor.IClassVisitorCreator creator) {

		_abClazz = abClazz;
		_classNumber = classNumber;
		_info = info;
		_classFinder = classFinder;
		_creator = creator;
	}

	static SingleClassWorker createWorkerFor(byte[] abClazz, int classNumber, ICollectedInfo info, LineProcessor.IClassVisitorCreator creator, List<URI> uris) {

		// Each worker gets its own URL class loader over the URIs.
		final CommonSuperClassFinder classFinder = CommonSuperClassFinder.withUris(uris);
		return new SingleClassWorker(abClazz, classNumber, info, classFinder, creator);
	}

	static SingleClassWorker createWorkerFor(byte[] abClazz, int classNumber, ICollectedInfo info, LineProcessor.IClassVisitorCreator creator) {

		final CommonSuperClassFinder classFinder = CommonSuperClassFinder.withoutURLs();
		return new SingleClassWorker(abClazz, classNumber, info, classFinder, creator);
	}

	byte[] getOutput() {

		return _output == null ? _abClazz : _output;
	}

	void work( boolean bRuntimeCoverageHandler ) {

		// Checked first so a second run over the same class is a no-op.
		if (LineInstrumentationDetector.isInstrumented(_abClazz)) {
			RuntimeLogger.debug(MessageFormat.format("Class {0} was already instrumented, nothing to do", _classNumber)); //$NON-NLS-1$
			return;
		}
		final ClassReader reader = new ClassReader(_abClazz);

		final String sClassName = reader.getClassName();
		final boolean bClassNameToSkip = sClassName.contains("$$EnhancerByMockitoWithCGLIB$$"); //$NON-NLS-1$
		if (bClassNameToSkip) {
			return;
		}

		final ClassWriter writer;
		// COMPUTE_FRAMES rebuilds stack map frames and calls getCommonSuperClass, so the finder
		// matters only on that branch; COMPUTE_MAXS recomputes just stack and local sizes.
		final boolean computeFrames = ClassWriterUtils.shouldComputeFrames(_info.getClassVersion());

		if (computeFrames) {
			writer = ModifiedClassWriter.newWriter(reader, ClassWriter.COMPUTE_FRAMES, _classFinder);
		} else {
			writer = ModifiedClassWriter.newWriter(reader, ClassWriter.COMPUTE_MAXS, _classFinder);
		}

		final LineCounter lineCounter = new LineCounter();
		// Counting pass; it uses the same parse flags as the instrumenting pass below.
		reader.accept(lineCounter, computeFrames ? ClassReader.EXPAND_FRAMES : 0);
		final int maxLineNumber = lineCounter.getMaxLineNumber();
		final int methodQuantity = lineCounter.getMethodQuantity();

		// A negative maximum means no line entry was seen: with methods present, for example only
		// abstract ones or bytecode without line tables, a warning is logged; with no methods it
		// is only a debug note.
		if (maxLineNumber < 0) {
			if (methodQuantity > 0) {
				RuntimeLogger.warn(MessageFormat.format("Unable to calculate max line number for class: {0}", reader.getClassName())); //$NON-NLS-1$
			} else {
				RuntimeLogger.debug(MessageFormat.format("Class {0} hasn't methods", reader.getClassName())); //$NON-NLS-1$
			}
			return;
		}
		RuntimeLogger.debug(MessageFormat.format("Calculated max line number={0}", maxLineNumber)); //$NON-NLS-1$
		RuntimeLogger.debug(MessageFormat.format("Instrumenting id: {0} class name: {1}", _classNumber, reader.getClassName())); //$NON-NLS-1$

		// The writer sits at the end of the chain, so everything the instrumentator emits lands in
		// it.
		final ClassVisitor visitor = _creator.createClassInstrumentator(writer, reader.getClassName(), _classNumber, maxLineNumber, bRuntimeCoverageHandler);
		reader.accept(visitor, computeFrames ? ClassReader.EXPAND_FRAMES : 0);
		_output = writer.toByteArray();
		// Releases the class loader opened for URI class paths; the withoutURLs finder holds none.
		_classFinder.close();
	}

}
