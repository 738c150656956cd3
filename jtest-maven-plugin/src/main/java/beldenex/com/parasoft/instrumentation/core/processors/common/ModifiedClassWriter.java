/*
 * Class writer whose getCommonSuperClass, which ASM calls while computing stack map frames, is
 * answered by a pluggable CommonSuperClassFinder. The finder either answers java/lang/Object for
 * every pair, or loads both types through its own class loader without initialising them and walks
 * the superclass chain. A loader built from URIs or URLs belongs to the finder and is released by
 * close once writing is done.
 */
package beldenex.com.parasoft.instrumentation.core.processors.common;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassWriter;

public class ModifiedClassWriter extends ClassWriter {

	private final CommonSuperClassFinder _finder;

	private ModifiedClassWriter(final ClassReader classReader, final int flags, final CommonSuperClassFinder finder) {
		super(classReader, flags);
		_finder = finder;
	}

	public static ModifiedClassWriter defaultWriter(ClassReader classReader, int flags) {
		return new ModifiedClassWriter(classReader, flags, CommonSuperClassFinder.withSystemClassloader());
	}

	public static ModifiedClassWriter newWriter(ClassReader classReader, int flags, CommonSuperClassFinder finder) {
		return new ModifiedClassWriter(classReader, flags, finder);
	}

	@Override
	protected String getCommonSuperClass(final String type1, final String type2) {
		return _finder.getCommonSuperClass(type1, type2);
	}

	public static class CommonSuperClassFinder {

		private final ClassLoader _classloader;
		/**
		 * True only for withoutURLs, where every answer is java/lang/Object and no class is
		 * loaded.
		 */
		private final boolean _withoutClassloader;

		private static final String JAVA_LANG_OBJECT = "java/lang/Object";

		private CommonSuperClassFinder() {
			_withoutClassloader = true;
			_classloader = null;
		}

		private CommonSuperClassFinder(ClassLoader classloader) {
			_withoutClassloader = false;
			_classloader = classloader;
		}

		public static CommonSuperClassFinder withoutURLs() {
			return new CommonSuperClassFinder();
		}

		public static CommonSuperClassFinder withSystemClassloader() {
			return new CommonSuperClassFinder(ClassLoader.getSystemClassLoader());
		}

		public static CommonSuperClassFinder withUris(List<URI> uris) {
			// A null parent makes the bootstrap loader the parent, so only JDK classes and the
			// given locations are visible, not the application class path.
			final URLClassLoader classloader = new URLClassLoader(asUrls(uris), null);
			return new CommonSuperClassFinder(classloader);
		}

		public static CommonSuperClassFinder withUrls(List<URL> urls) {
			final URLClassLoader classloader = new URLClassLoader(urls.toArray(new URL[urls.size()]), null);
			return new CommonSuperClassFinder(classloader);
		}

		public String getCommonSuperClass(final String type1, final String type2) {
			if (_withoutClassloader) {
				return JAVA_LANG_OBJECT;
			}
			Class<?> c, d;
			try {
				// Loaded with initialize=false so resolving a type never runs its static
				// initialisers.
				c = Class.forName(type1.replace('/', '.'), false, _classloader);
				d = Class.forName(type2.replace('/', '.'), false, _classloader);
			} catch (Throwable e) {
				RuntimeException runtimeException = new RuntimeException("Error when resolving super common super type for: " + type1 + " and " + type2, e); //$NON-NLS-1$ //$NON-NLS-2$
				RuntimeLogger.debug(runtimeException.getMessage());
				return JAVA_LANG_OBJECT;
			}
			if (c.isAssignableFrom(d)) {
				return type1;
			}
			if (d.isAssignableFrom(c)) {
				return type2;
			}
			// Interfaces have no superclass chain to walk, so Object is the answer.
			if (c.isInterface() || d.isInterface()) {
				return JAVA_LANG_OBJECT;
			} else {
				// Climbs from type1 until an ancestor accepts type2, at the latest Object.
				// Example: java/util/ArrayList and java/util/LinkedList climb to AbstractList,
				// returned as java/util/AbstractList.
				do {
					c = c.getSuperclass();
				} while (!c.isAssignableFrom(d));
				return c.getName().replace('.', '/');
			}
		}

		/**
		 * Closes the class loader that withUris or withUrls opened; the system class loader stays.
		 */
		public void close() {
			// The identity check keeps the shared system loader open even where it is itself a
			// URLClassLoader.
			if (_classloader instanceof URLClassLoader && _classloader != ClassLoader.getSystemClassLoader()) {
				try {
					((URLClassLoader) _classloader).close();
				} catch (IOException e) {
					RuntimeLogger.error(e);
				}
			}
		}

		/**
		 * URIs that cannot become URLs are logged and dropped, so the result can be shorter than
		 * the input.
		 */
		static URL[] asUrls(List<URI> uris) {
			List<URL> urls = new ArrayList<>(uris.size());
			for (URI uri : uris) {
				try {
					urls.add(uri.toURL());
				} catch (MalformedURLException e) {
					RuntimeLogger.error(e);

				}
			}
			return urls.toArray(new URL[urls.size()]);
		}
	}
}
