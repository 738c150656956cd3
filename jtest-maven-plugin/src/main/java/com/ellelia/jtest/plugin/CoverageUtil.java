/*
 * Prepares the JVM coverage agent for a build: it builds the -javaagent arguments that point at an
 * agent jar and a settings file, derives class include patterns by walking project sourcepath
 * directories, writes the settings as properties, and packs a monitoring kit archive. Include
 * scanning seeds a queue with the direct children of each sourcepath root and walks it
 * breadth-first. An IScanner is asked for a pattern for each .java or .class file, while
 * subdirectories are enqueued with the same root as their base. The static _WRONG_SEPARATOR flag
 * drives both path conversion and argument quoting, so on platforms whose separator is not '/'
 * produced paths use '/' and agent paths are quoted.
 */
package com.ellelia.jtest.plugin;

import com.ellelia.jtest.common.globs.AntPathMatcher;
import com.ellelia.jtest.common.util.PropertiesUtil;
import com.ellelia.jtest.data.api.ICompilationData;
import com.ellelia.jtest.execution.runtime.api.IAgentConsts;
import com.ellelia.jtest.plugin.api.IPluginCoverage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;

public class CoverageUtil {
    /**
     * True where the file separator is not '/', for example '\' on Windows; then paths are
     * rewritten with '/' and agent arguments are always quoted.
     */
    private static final boolean _WRONG_SEPARATOR = '/' != File.separatorChar;
    /**
     * Both jar paths are resolved as children of the installation home passed to the getters.
     */
    private static final String _RUNTIME_JAR_PATH_RELATIVE = "/integration/coverage/runtime.jar";
    private static final String _AGENT_RUNTIME_JAR_PATH_RELATIVE = "/integration/coverage/runtime-agent.jar";
    public static final String _FILE_PATTERN_SUFIX = "/*";

    private static final String _DOT_CLASS_SUFFIX = ".class";
    private static final String _DOT_JAVA_SUFFIX = ".java";
    /**
     * Five characters, the length cut off a test source path before ".class" is appended.
     */
    private static final int _DOT_JAVA_SUFFIX_LENGTH = _DOT_JAVA_SUFFIX.length();
    /**
     * Both formats start with a space that formatAgentVMParams trims away; they take the agent
     * path first and the settings option second.
     */
    private static final String _AGENT_VM_ARG_PARAMS_FORMAT = " -javaagent:\"%s\"=%s";
    private static final String _AGENT_VM_ARG_PARAMS_FORMAT_NO_QUOTES = " -javaagent:%s=%s";
    private static final String _AGENT_VM_ARG_QUOTE = "\"";
    private static final String _AGENT_VM_ARG_EQUALS = "=";

    public static File getAgentRuntimeJar(String home) throws FileNotFoundException {
        return getAgentRuntimeJar(new File(home));
    }

    /**
     * Returns home/integration/coverage/runtime-agent.jar only when it exists; otherwise throws
     * FileNotFoundException naming the checked path.
     */
    public static File getAgentRuntimeJar(File home) throws FileNotFoundException {
        File runtimeJar = new File(home, _AGENT_RUNTIME_JAR_PATH_RELATIVE);
        if(runtimeJar.exists()){
            return runtimeJar;
        }

        throw new FileNotFoundException(String.format("Path of runtime.jar %s does not exists.", runtimeJar.getPath()));
    }

    public static File getCoverageRuntimeJar(String home) throws FileNotFoundException {
        return getCoverageRuntimeJar(new File(home));
    }

    public static File getCoverageRuntimeJar(File home) throws FileNotFoundException {
        File runtimeJar = new File(home, _RUNTIME_JAR_PATH_RELATIVE);
        if(runtimeJar.exists()){
            return runtimeJar;
        }

        throw new FileNotFoundException(String.format("Path of runtime.jar %s does not exists.", runtimeJar.getPath()));
    }

    public static String createAgentVmArg(File agentFile, File settingsFile, EJDKVersion version) throws FileNotFoundException {
        return createAgentVmArg(agentFile, settingsFile, false, version);
    }

    public static List<String> createAgentVmArgAsList(File agentFile, File settingsFile, EJDKVersion version) throws FileNotFoundException {
        return createAgentVmArgAsList(agentFile, settingsFile, false, version);
    }

    /**
     * Joins the list form with single spaces and no leading or trailing space, so the result can
     * be passed on to extendVmArgs.
     */
    public static String createAgentVmArg(File agentFile, File settingsFile, boolean forceQuote, EJDKVersion jdkVersion) throws FileNotFoundException{
        List<String> vmArgs = createAgentVmArgAsList(agentFile, settingsFile, forceQuote, jdkVersion);
        StringBuilder sb = new StringBuilder();
        String space = "";
        for (String vmArg : vmArgs) {
            sb.append(space);
            sb.append(vmArg);
            space = " ";
        }
        return sb.toString();
    }

    /**
     * The settings file is checked before the agent jar, and either one being null or missing
     * throws. The first element is the -javaagent option whose argument is "<SETTINGS_PARAM
     * name>=<settings path>", e.g. on Unix without forceQuote
     * "-javaagent:/opt/agent.jar=<name>=/tmp/agent.properties". Quotes wrap both paths when forced
     * or on a non-'/' platform, and a second element is added for Java 9 or later.
     */
    public static List<String> createAgentVmArgAsList(File agentFile, File settingsFile, boolean forceQuote, EJDKVersion jdkVersion) throws FileNotFoundException {
        ArrayList<String> result = new ArrayList<String>();
        if(settingsFile == null || !settingsFile.exists()){
            throw new FileNotFoundException("Not existing location of Jtest Agent settings: " + settingsFile);
        }
        if(agentFile == null || !agentFile.exists()){
            throw new FileNotFoundException("Not existing location of Jtest Agent jar: " + agentFile);
        }

        StringBuilder command = new StringBuilder(IAgentConsts.SETTINGS_PARAM.name());
        command.append(_AGENT_VM_ARG_EQUALS);
        if (_WRONG_SEPARATOR || forceQuote) {
            command.append(_AGENT_VM_ARG_QUOTE);
        }
        command.append(checkSeparator(settingsFile.getAbsolutePath()));
        if (_WRONG_SEPARATOR || forceQuote) {
            command.append(_AGENT_VM_ARG_QUOTE);
        }
        result.add(formatAgentVMParams(agentFile, forceQuote, command));
        return appendKryoSuppress(result, jdkVersion);
    }

    /**
     * Mutates and returns the given list, appending an --add-opens option for java.nio to unnamed
     * modules when the JDK version is 9 or higher.
     */
    private static List<String> appendKryoSuppress(List<String> vmArgs, EJDKVersion version) {
        if(version.isJDKEqualsOrHigher(EJDKVersion.Java9)){
            vmArgs.add("--add-opens=java.base/java.nio=ALL-UNNAMED");
        }

        return vmArgs;
    }

    /**
     * Uses the same quoting condition as the settings path in command, so the agent path and the
     * settings path are quoted together or not at all.
     */
    protected static String formatAgentVMParams(File agentFile, boolean forceQuote, StringBuilder command) {
        if (_WRONG_SEPARATOR || forceQuote) {
            return String.format(_AGENT_VM_ARG_PARAMS_FORMAT,
                    checkSeparator(agentFile.getAbsolutePath()), command.toString()).trim();
        } else {
            return String.format(_AGENT_VM_ARG_PARAMS_FORMAT_NO_QUOTES,
                    checkSeparator(agentFile.getAbsolutePath()), command.toString()).trim();
        }
    }

    /**
     * Falls back to "**", a pattern matching every class; the fallback list is immutable, so
     * callers must not add to it.
     */
    public static List<String> wildcardIfEmpty(List<String> includes) {
        if (includes == null || includes.isEmpty()) {
            return Collections.singletonList("**");
        }
        return includes;
    }

	/**
	 * Compilations are merged into a set, so one that several projects share, as judged by its
	 * equals, is scanned only once.
	 */
	public static List<String> scanForIncludes(Collection<PluginProject> projects) {
		Set<ICompilationData> compilations = new HashSet<ICompilationData>();
		for (PluginProject project : projects) {
			compilations.addAll(project.getCompilations());
		}
		return scanCompilationsForIncludes(compilations);
	}

    public static List<String> scanCompilationsForIncludes(Collection<ICompilationData> compilations) {
        // Insertion order keeps the sourcepath roots in their given order and drops repeated
        // roots.
        Set<String> dirs = new LinkedHashSet<String>();
        IScanner scanner = new IScanner() {

            public String scan(PathElement classElement) {
                String packagePath = classElement.getPackagePath();
                if(packagePath == null) {
                	return "*"; 
                }
                packagePath = checkSeparator(packagePath);
                return packagePath + _FILE_PATTERN_SUFIX;
            }
        };

        for (ICompilationData compilation : compilations) {
            dirs.addAll(compilation.getSourcepath());
        }

        final Queue<PathElement> elements = scanForRootSourcepathElements(dirs);
        // Patterns are collected in a hash set inside scanForIncludes, so the list has no
        // duplicates but no fixed order.
        return new ArrayList<String>(scanForIncludes(elements, scanner, true));
    }

    public static List<String> scanForTestIncludes(PluginProject project) {
        return scanCompilationsForTestIncludes(project.getCompilations());
    }

    /**
     * Each compilation's absolute test patterns are made relative to its own sourcepath roots. A
     * compilation without any such pattern is skipped without walking its directories, and matches
     * from all compilations are merged without duplicates.
     */
    public static List<String> scanCompilationsForTestIncludes(Collection<ICompilationData> compilations) {
        Set<String> testIncludes = new HashSet<String>();
        final AntPathMatcher matcher = new AntPathMatcher();
        for (ICompilationData compilation : compilations) {
            final Collection<String> testPatterns = toRelativePatterns(compilation.getSourcepath(),
                    compilation.getTests());
            if(testPatterns.isEmpty()){
                continue;
            }

            IScanner classScanner = new IScanner() {
                public String scan(PathElement classElement) {
                    final String path = checkSeparator(classElement.getRelativePath());
                    for (String mask : testPatterns) {
                        if (matcher.match(mask, path)) {
                            return path.substring(0, path.length() - _DOT_JAVA_SUFFIX_LENGTH).concat(_DOT_CLASS_SUFFIX);
                        }
                    }
                    return null;
                }
            };

            Queue<PathElement> classpathElements = scanForRootSourcepathElements(compilation.getSourcepath());
            testIncludes.addAll(scanForIncludes(classpathElements, classScanner, true));
        }
        return new ArrayList<String>(testIncludes);
    }
    
    /**
     * Only changes paths on non-'/' platforms, e.g. "C:\src\app" becomes "C:/src/app"; null is
     * returned unchanged.
     */
    public static String checkSeparator(String path) {
		if (_WRONG_SEPARATOR && path != null) {
			return path.replace(File.separatorChar, '/');
		}
		return path;
	}

    /**
     * Adds a space only when needed: "-Xmx1g" plus "-ea" gives "-Xmx1g -ea", "-Xmx1g " plus "-ea"
     * gives the same, and a null or empty vmArgs gives just newArg.
     */
    public static String extendVmArgs(String vmArgs, String newArg) {
        if(vmArgs == null || vmArgs.length() == 0) {
            return newArg;
        }

        return vmArgs.endsWith(" " ) ? (vmArgs + newArg) : (vmArgs + " " + newArg);
    }
    
    /**
     * Only the directory paths pass through checkSeparator, so the patterns must already use '/'.
     * Patterns lying under no directory are dropped, and an empty list of either kind returns an
     * empty collection.
     */
    private static Collection<String> toRelativePatterns(List<String> absoluteDirPaths, List<String> absolutePatterns) {
        if(absolutePatterns.isEmpty() || absoluteDirPaths.isEmpty()){
            return Collections.emptyList();
        }

        final Set<String> relativePatterns = new HashSet<String>();
        // Works on a copy so that each matched pattern can be removed. A pattern is then
        // relativized against the first sourcepath entry it lies under, and only that one.
        final List<String> patterns = new LinkedList<String>(absolutePatterns);
        for (String absoluteDirPath : absoluteDirPaths) {
            final Iterator<String> patternIter = patterns.iterator();
            // Every pattern has already been matched, so the remaining directories need not be
            // checked.
            if(!patternIter.hasNext()){
                break;
            }

            final String dirPath = checkSeparator(absoluteDirPath);
            final int pathLength = dirPath.length();

            while (patternIter.hasNext()){
                final String pattern = patternIter.next();
                if(pattern.startsWith(dirPath + "/")){
                    relativePatterns.add(pattern.substring(pattern.indexOf(dirPath) + pathLength + 1));
                    patternIter.remove();
                }
            }
        }
        return relativePatterns;
    }

     /**
      * Drains the caller's queue breadth-first, so the queue is empty on return. CLASS elements
      * are handed to the scanner and DIR elements have their children enqueued through the
      * provider. FILE and OTHER elements are dropped because the switch has no case for them.
      */
     static Collection<String> scanForIncludes(Queue<PathElement> elements, IScanner scanner,
                                                boolean bUsePackageConvention,
                                              IPathElementProvider pathElementProvider){
        Set<String> includes = new HashSet<String>();
        while (!elements.isEmpty()) {
            PathElement element = elements.poll();
            switch(element.getType()) {
                case CLASS:
                    String includePattern = scanner.scan(element);
                    if(includePattern != null) {
                        // With the package convention the pattern covers the whole directory;
                        // otherwise it names the single file.
                        if(bUsePackageConvention) { 
                            includes.add(includePattern);
                        } else {
                            // drop the trailing '*' and append the file name
                            StringBuilder sb = new StringBuilder(includePattern.substring(0, (includePattern.length() - 1)));
                            sb.append(element.getFile().getName());
                            includes.add(sb.toString());
                        } 
                    }
                    break;
                case DIR:
                    for (File fileElement : element.getFiles()) {
                        elements.add(pathElementProvider.provideFor(fileElement, element));
                    }
            }
        }
        return includes;
    }

    /**
     * Children keep the parent's basedir, so every element of a walk stays relative to the
     * sourcepath root it started from, which getPackagePath and getRelativePath rely on.
     */
    public static Collection<String> scanForIncludes(Queue<PathElement> elements, IScanner scanner,
    		                                       boolean bUsePackageConvention){
        return scanForIncludes(elements, scanner, bUsePackageConvention,
                               new IPathElementProvider(){
                                                                   public PathElement provideFor(File fileElement,
                                                                                                 PathElement pathElement) {
                                                                       return new PathElement(fileElement,
                                                                                              pathElement.getBasedir());
                                                                   }
                                                               });
    }

	/**
	 * Includes are the scanned package patterns followed by the coverage configuration's own
	 * includes; "**" takes their place only when both are empty. Excludes come only from the
	 * configuration and may be empty. The runtime data path is set only when given, and test
	 * association with coverage is always written as false.
	 */
	public static Properties createAgentSettings(Collection<PluginProject> projects, final IPluginCoverage coverage,
			String runtimeDataPath, final boolean isServerEnabled, final boolean autostartAgent) {
	Properties settings = new Properties();
		List<String> includes = new ArrayList<String>(scanForIncludes(projects));
		List<String> excludes = new ArrayList<String>();
		if (coverage != null) {
			includes.addAll(coverage.getIncludes());
			excludes.addAll(coverage.getExcludes());
		}
		PropertiesUtil.addListProperty(settings, IAgentConsts.INCLUDES_PARAM.property(), wildcardIfEmpty(includes));
		PropertiesUtil.addListProperty(settings, IAgentConsts.EXCLUDES_PARAM.property(), excludes);
		if (runtimeDataPath != null) {
			settings.setProperty(IAgentConsts.RUNTIME_DATA_PARAM.property(), runtimeDataPath);
		}
		settings.setProperty(IAgentConsts.SERVER_ENABLED.property(), new Boolean(isServerEnabled).toString());
        settings.setProperty(IAgentConsts.AUTOSTART.property(), Boolean.toString(autostartAgent));
        settings.setProperty(IAgentConsts.ASSOCIATE_TESTS_WITH_COVERAGE.property(), Boolean.toString(false));
        return settings;
	}

    /**
     * An existing regular file is deleted and rewritten, while a directory at that path throws;
     * parent directories are created first. The stream is closed quietly whether or not store
     * fails.
     */
    public static void storeProperties(Properties settings, File settingsFile) throws Exception {
        if (settingsFile.isDirectory()) {
            throw new Exception("File " + settingsFile + " is a directory.");
        } else if (settingsFile.isFile()) {
            settingsFile.delete();
        }

        settingsFile.getParentFile().mkdirs();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(settingsFile);
            settings.store(out, "Jtest Agent settings.");
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

	/**
	 * Only the direct children of each existing root are enqueued, each with the root as its
	 * basedir; the roots themselves are not enqueued, and null or missing roots are skipped.
	 */
	private static Queue<PathElement> scanForRootSourcepathElements(Collection<String> dirs) {
        Queue<PathElement> elements = new LinkedList<PathElement>();
        for (String dir : dirs) {
            if (dir == null) {
                continue;
            }

            File sourceDirFile = new File(dir);
            if (!sourceDirFile.exists()) {
                continue;
            }

            File[] files = sourceDirFile.listFiles();
            // null for an archive or a directory that cannot be listed
            for (File file : files != null ? files : new File[0]) {
                if (file == null || !file.exists()) {
                    continue;
                }
                elements.offer(new PathElement(file, sourceDirFile));
            }
        }
        return elements;
    }

    /**
     * scanForIncludes acts only on CLASS and DIR.
     */
    enum PathElementType {
        CLASS, FILE, DIR, OTHER
    }

    /**
     * A file paired with the sourcepath root it was found under. Its type is fixed when the
     * element is built, so later file system changes are not seen.
     */
    public static class PathElement {
        private final File _file;
        private final File _basedir;
        private final PathElementType _type;

        /**
         * Files ending in .class or .java are CLASS, other regular files are FILE, directories are
         * DIR, and a null or nonexistent file is OTHER.
         */
        public PathElement(File element, File basedir) {
            _file = element;
            _basedir = basedir;

            if (_file == null) {
                _type = PathElementType.OTHER;
            } else if (_file.isFile()) {
                if (_file.getName().endsWith(_DOT_CLASS_SUFFIX) || _file.getName().endsWith(_DOT_JAVA_SUFFIX)) {
                    _type = PathElementType.CLASS;
                } else {
                    _type = PathElementType.FILE;
                }
            } else if (_file.isDirectory()) {
                _type = PathElementType.DIR;
            } else {
                _type = PathElementType.OTHER;
            }
        }

        PathElementType getType() {
            return _type;
        }

        /**
         * The parent directory relative to the basedir, with native separators, e.g. "com/acme"
         * for /src/com/acme/A.java under /src. Null when the file lies directly in the basedir.
         */
        public String getPackagePath() {
            return getRelativePath(_basedir, _file.getParentFile());
        }

        String getRelativePath() {
            return getRelativePath(_basedir, _file);
        }

        File getBasedir() {
            return _basedir;
        }

        File getFile() {
            return _file;
        }

        File[] getFiles() {
            File[] files = _type == PathElementType.DIR ? _file.listFiles() : null;
            if (files != null) {
                return files;
            } else {
                // Non-directories, and directories that cannot be listed, yield no children, so the
                // walk stops there.
                return new File[0];
            }
        }

        /**
         * Cuts the base path plus one separator from the front of the file's absolute path, so the
         * file must lie under base; e.g. /src/com/A.java under /src gives "com/A.java". Returns
         * null for a null file or for the base itself.
         */
        private static String getRelativePath(File base, File file) {
            if (file == null || file.equals(base)) {
                return null;
            } else {
                return file.getAbsolutePath().substring(base.getAbsolutePath().length() + 1);
            }
        }

        @Override
        public String toString() {
            return _file.toString();
        }
    }

    /**
     * Checks the coverage report and installation home first, then writes a zip at destination.
     * Under "monitor/" it holds the agent.sh and agent.bat launch scripts, the installation's
     * agent.jar, the settings file, and the report renamed static_coverage.xml. The scripts are
     * first copied from classpath resources into temp, and any IOException is wrapped in an
     * Exception reading "Unable to store monitoring kit".
     */
    public static void storeMonitoringKit(File coverageXml, File agentSettings, File destination,
                                          File home, File temp) throws Exception {
        if (!coverageXml.isFile()) {
            throw new Exception(String.format(
                    "Coverage report \"%s\" does not exist.\n" +
                    "If report has been generated succesfully check whether \"settings\" or \"property\" parameters" +
                    " do not override \"report\" parameter.",
                    coverageXml));
        }

        if (home == null || !home.exists()) {
            throw new Exception(
                    String.format("Jtest installation directory %s does not exist. Check \"home\" parameter", home));
        }

        destination.getParentFile().mkdirs();

        // This jar is not checked here; if it is missing, opening it while archiving throws an
        // IOException that is wrapped below.
        File agent = new File(home,"integration/coverage/agent.jar");

        ZipArchiveOutputStream zipOutput = null;
        try {
            String MONITOR_PREFIX = "monitor/";

            File agentSh = copyResource("com/ellelia/jtest/plugin/monitor/agent.sh", new File(temp, "agent.sh"));
            File agentBat = copyResource("com/ellelia/jtest/plugin/monitor/agent.bat", new File(temp, "agent.bat"));

            zipOutput = new ZipArchiveOutputStream(destination);
            // The shell script gets Unix mode 0755 so it can be run after extraction; the other
            // entries get 0644.
            addEntryToArchive(zipOutput, MONITOR_PREFIX + agentSh.getName(), agentSh, 0755);
            addEntryToArchive(zipOutput, MONITOR_PREFIX + agentBat.getName(), agentBat, 0644);
            addEntryToArchive(zipOutput, MONITOR_PREFIX + agent.getName(), agent, 0644);
            addEntryToArchive(zipOutput, MONITOR_PREFIX + agentSettings.getName(), agentSettings, 0644);
            addEntryToArchive(zipOutput, MONITOR_PREFIX + "static_coverage.xml", coverageXml, 0644);

            // Only after the archive is complete and closed, the coverage report, settings and
            // temporary scripts are deleted; the agent jar stays. On IOException they are all kept.
            zipOutput.close();
            for (File file : new File[]{coverageXml, agentSettings, agentSh, agentBat}) {
                file.delete();
            }
        } catch (IOException ioe) {
            throw new Exception("Unable to store monitoring kit", ioe);
        } finally {
            IOUtils.closeQuietly(zipOutput);
        }
    }

    /**
     * Entries are written one at a time: putArchiveEntry, then the content, then closeArchiveEntry
     * before the next entry starts. A mode of zero or less leaves the entry's Unix mode unset.
     */
    private static void addEntryToArchive(ZipArchiveOutputStream zipOutput, String sEntry, File fEntry, int mode)
            throws IOException {
        ZipArchiveEntry zEntry = new ZipArchiveEntry(sEntry);
        if (mode > 0) {
            zEntry.setUnixMode(mode);
        }
        zipOutput.putArchiveEntry(zEntry);

        FileInputStream fEntryInput = null;
        try {
            fEntryInput = new FileInputStream(fEntry);

            IOUtils.copy(fEntryInput, zipOutput);
            zipOutput.closeArchiveEntry();
        } finally {
            IOUtils.closeQuietly(fEntryInput);
        }
    }

    /**
     * The path is a class loader resource name with no leading slash. dest is overwritten and
     * returned so the caller can archive it and later delete it.
     */
    private static File copyResource(String path, File dest) throws IOException {
        InputStream input = CoverageUtil.class.getClassLoader().getResourceAsStream(path);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);

            IOUtils.copy(input, out);
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(out);
        }
        return dest;
    }

    /**
     * Returns the include pattern for a CLASS element, or null to leave the element out.
     */
    public static interface IScanner {
        public String scan(PathElement classElement);
    }

    /**
     * Builds the element for a child found while walking a directory element.
     */
    interface IPathElementProvider {
        PathElement provideFor(File fileElement, PathElement pathElement);
    }

    public static interface IProjectStorage {
        File store(PluginProject project, String home);
    }
}
