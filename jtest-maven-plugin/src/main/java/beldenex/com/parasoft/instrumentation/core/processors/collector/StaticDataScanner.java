/*
 * Reads a class file once with ASM and records its version, access flags, name, source file,
 * enclosing method, nested inner classes and the line numbers of each method. ClassScanner gathers
 * these as the reader calls back into it. collectDataFor then builds the class data through
 * DataFactory and wraps it in CollectedInfo, together with the interface flag, the .java-source
 * flag and the version. Each call creates a new scanner, so nothing is shared between classes.
 */
package beldenex.com.parasoft.instrumentation.core.processors.collector;

import java.util.ArrayList;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.api.ICollectedInfo;
import beldenex.com.parasoft.instrumentation.core.api.ICollector;
import beldenex.com.parasoft.instrumentation.data.api.FlagsUtil;
import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IMethodData;
import beldenex.com.parasoft.instrumentation.data.api.MethodNamingUtil;
import beldenex.com.parasoft.instrumentation.data.implementation.DataFactory;
import beldenex.com.parasoft.instrumentation.util.FileUtil;
import beldenex.com.parasoft.instrumentation.util.InstrumentationConstants;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.Label;
import beldenex.org.objectweb.asm.MethodVisitor;
import beldenex.org.objectweb.asm.Opcodes;

/**
 * Reads the static data of a class (names, source file, inner classes, methods with their
 * executable lines) from its bytecode.
 */
public class StaticDataScanner implements ICollector {

	@Override
	public ICollectedInfo collectDataFor( byte[] clazz, int uniqueId ) {

		final ClassScanner scanner = new ClassScanner();
		// Frames are skipped because only names and line numbers are read. accept runs every visit
		// callback before the scanner fields are read below.
		new ClassReader(clazz).accept(scanner, ClassReader.SKIP_FRAMES);

		final IClassData data = DataFactory.createDataFor(
				DataFactory.createAttributes(scanner._access, uniqueId, scanner._sClassName, scanner._sEnclosingMethod, scanner._sSourceFile),
				scanner._methods, scanner._innerClasses);
		// The .java flag comes from the source name that visitSource set, which stays null when
		// the class has no source attribute.
		return new CollectedInfo(data, FlagsUtil.isInterface(scanner._access), FileUtil.isJavaFile(scanner._sSourceFile), scanner._version);
	}

	private static final class ClassScanner extends ClassVisitor {

		/**
		 * The version is stored as ASM passes it to visit, with the minor version in the upper 16
		 * bits.
		 */
		private int _version;
		private int _access;
		private String _sClassName;
		private String _sSourceFile;
		private String _sEnclosingMethod;
		private final List<String> _innerClasses = new ArrayList<String>();
		private final List<IMethodData> _methods = new ArrayList<IMethodData>();

		ClassScanner() {

			super(Opcodes.ASM9);
		}

		@Override
		public void visit( int version, int access, String name, String signature, String superName, String[] interfaces ) {

			_version = version;
			_access = access;
			_sClassName = name;
		}

		@Override
		public void visitSource( String source, String debug ) {

			_sSourceFile = source;
		}

		@Override
		public void visitOuterClass( String owner, String name, String descriptor ) {

			// Only a local or anonymous class declared inside a method has an enclosing method.
			if (name != null) {
				_sEnclosingMethod = MethodNamingUtil.encode(name, descriptor);
			}
		}

		@Override
		public void visitInnerClass( String name, String outerName, String innerName, int access ) {

			// The attribute also lists the class itself and classes nested elsewhere; only those
			// nested in this class are kept.
			if (name.startsWith(_sClassName + '$') && !_innerClasses.contains(name)) {
				// The contains check keeps a name that is listed more than once from being added
				// twice.
				_innerClasses.add(name);
			}
		}

		@Override
		public MethodVisitor visitMethod( final int access, final String name, final String descriptor, String signature, String[] exceptions ) {

			return new MethodVisitor(Opcodes.ASM9) {

				private final List<Integer> _lines = new ArrayList<Integer>();

				@Override
				public void visitLineNumber( int line, Label start ) {

					// Lines are kept in the order they are visited, and repeats are kept, because
					// one line can have several entries in the line number table.
					_lines.add(Integer.valueOf(line));
				}

				@Override
				public void visitEnd() {

					// The first line of a constructor is the line of its declaration.
					final int constructorLine = InstrumentationConstants.INIT.equals(name) && !_lines.isEmpty() ? _lines.get(0).intValue() : -1;
					// A method without line entries, such as an abstract method or code compiled
					// without debug data, gets an empty list; a constructor in that case gets -1.
					_methods.add(DataFactory.createDataFor(name, descriptor, _lines, FlagsUtil.getAttributes(access), constructorLine));
				}
			};
		}
	}

	/**
	 * Holds what collectDataFor returns; its fields are set once in the constructor.
	 */
	private static final class CollectedInfo implements ICollectedInfo {

		private final IClassData _data;
		private final boolean _bInterface;
		private final boolean _bJavaFile;
		private final int _classVersion;

		CollectedInfo( IClassData data, boolean bInterface, boolean bJavaFile, int classVersion ) {

			_data = data;
			_bInterface = bInterface;
			_bJavaFile = bJavaFile;
			_classVersion = classVersion;
		}

		@Override
		public IClassData getData() {

			return _data;
		}

		@Override
		public boolean isInterface() {

			return _bInterface;
		}

		@Override
		public boolean isJavaFile() {

			return _bJavaFile;
		}

		@Override
		public int getClassVersion() {

			return _classVersion;
		}
	}

}
