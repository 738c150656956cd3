/*
 * Static helpers for the Maven plugin that turn plugin settings into a jtestcli command line,
 * parse comma lists and boolean strings, merge compilation descriptors and manage temporary files.
 * createArgs feeds the addArgToList overloads, which map each setting to a flag and maybe a value;
 * mergeExecWithArgs and mergeArgs then join those arguments with the executable path from
 * createJtestCli into one string. mergeCompilations groups compilations by id and folds each
 * group, plus the id-less ones, through the varargs overload, where a compilation with override
 * set replaces earlier paths and ends the fold. storeLst writes values to a .lst file whose name
 * comes from findSimilarFreeName, which avoids overwriting existing files.
 */
package com.ellelia.jtest.plugin;

import com.ellelia.jtest.common.util.FileUtil;
import com.ellelia.jtest.controller.api.configuration.EArgToProperty;
import com.ellelia.jtest.plugin.api.IJtestPlugin;
import com.ellelia.jtest.plugin.api.IPluginCompilation;
import com.ellelia.jtest.plugin.exception.RequiredArgException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class JtestPluginUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private JtestPluginUtil() {
    }

    /**
     * Creates {@code args} array based on the settings from {@code plugin}.
     *
     * @param plugin plugin with Jtest settings
     * @return list of strings with arguments
     */
    public static List<String> createArgs(IJtestPlugin plugin) throws RequiredArgException {

        // Arguments come out in the order of the calls below, each flag directly followed by its
        // value unless it is a boolean flag.
        List<String> args = new ArrayList<String>();
        addArgToList(args, EArgToProperty.DATA, plugin.getData());
        addArgToList(args, EArgToProperty.DATAUPDATE, plugin.getDataUpdate());
        addArgToList(args, EArgToProperty.CONFIGURATION, plugin.getConfig());
        addArgToList(args, EArgToProperty.RESOURCE, plugin.getResource());
        // The singular and plural getters map to the same flag, so values from both are emitted,
        // singular first.
        addArgToList(args, EArgToProperty.RESOURCE, plugin.getResources());
        addArgToList(args, EArgToProperty.INCLUDE, plugin.getInclude());
        addArgToList(args, EArgToProperty.INCLUDE, plugin.getIncludes());
        addArgToList(args, EArgToProperty.EXCLUDE, plugin.getExclude());
        addArgToList(args, EArgToProperty.EXCLUDE, plugin.getExcludes());
        addArgToList(args, EArgToProperty.SETTINGS, plugin.getSettings());
        addArgToList(args, EArgToProperty.SETTINGS, plugin.getSettingsList());
        addArgToList(args, EArgToProperty.REPORT, plugin.getReport());
        addArgToList(args, EArgToProperty.PUBLISH, plugin.getPublish());
        addArgToList(args, EArgToProperty.SHOWDETAILS, plugin.getShowDetails());
        addArgToList(args, EArgToProperty.SHOWSETTINGS, plugin.getShowSettings());
        addArgToList(args, EArgToProperty.FAIL, plugin.getFail());
        addArgToList(args, EArgToProperty.WORKSPACE_DIR, plugin.getTempDir());

        // The map is dereferenced directly, so getCmdProperties must not return null.
        Map<String, String> cmdProperties = plugin.getCmdProperties();
        for (Map.Entry<String, String> cmdEntry : cmdProperties.entrySet()) {
            String sValue = cmdEntry.getValue();
            // Key "a" with value "b" becomes "a=b", passed after the PROPERTY flag; a null value
            // yields the text "a=null" through string concatenation.
            String sPropertyKeyValue = cmdEntry.getKey() + "=" + sValue;//$NON-NLS-1$
            addArgToList(args, EArgToProperty.PROPERTY, sPropertyKeyValue);
        }

        return args;
    }

    /**
     * Prepare string that will be used to execute Jtest CLI.
     *
     * @return Jtest CLI command
     */
    public static String createJtestCli(IJtestPlugin plugin) {
        StringBuilder commandBuilder = new StringBuilder();
        String sJtestHomeEnv = System.getenv("JTEST_HOME");//$NON-NLS-1$
        String sJtestHomeParam = plugin.getHome();
        // The plugin's home setting wins over the JTEST_HOME environment variable; with neither,
        // the bare name relies on the system PATH. For example, home "/opt/jtest" gives
        // "/opt/jtest/jtestcli" on Unix.
        if (sJtestHomeParam != null) {
            commandBuilder.append(sJtestHomeParam).append(File.separator).append("jtestcli");//$NON-NLS-1$
        } else if (sJtestHomeEnv != null) {
            commandBuilder.append(sJtestHomeEnv).append(File.separator).append("jtestcli");//$NON-NLS-1$
        } else {
            commandBuilder.append("jtestcli");//$NON-NLS-1$
        }
        return commandBuilder.toString();
    }

    /**
     * Prepare string that will be used to execute console applications with the list of arguments.
     *
     * @param exec executable application
     * @param args arguments to be used with {@code exec}
     * @return command with arguments
     */
    public static String mergeExecWithArgs(String exec, List<String> args) {
        StringBuilder builder = new StringBuilder();
        if (exec != null) {
            builder.append(exec);
        }
        // mergeArgs already puts a space before every argument, so exec "jtestcli" with ["-data",
        // "x"] gives "jtestcli  -data x" with two spaces; a null exec leaves only the leading
        // spaces.
        if (args != null && args.size() > 0) {
            builder.append(" ");
            builder.append(mergeArgs(args));
            return builder.toString();
        } else { //NOPMD
            return builder.toString();
        }
    }

    /**
     * Prepare string with provided {@code args}.
     *
     * @param args list of arguments
     * @return string with arguments
     */
    public static String mergeArgs(List<String> args) {
        char cQuote = '"';
        char cSpace = ' ';

        StringBuilder builder = new StringBuilder();

        if (args != null) {
            for (String arg : args) {
                builder.append(cSpace);
                // Each argument is trimmed before the space test; a null element would throw here.
                arg = arg.trim();
                if (arg.indexOf(cSpace) != -1) {
                    // Quotes are added only when the trimmed argument contains a space and is not
                    // already wrapped in quotes at both ends: a b becomes "a b", while "a b" stays
                    // as is.
                    if (arg.indexOf(cQuote) != 0
                            || arg.lastIndexOf(cQuote) != arg.length() - 1) {
                        arg = cQuote + arg + cQuote;
                    }
                }
                builder.append(arg);
            }
        }
        return builder.toString();
    }

    /**
     * Returns null for null or blank input; otherwise Boolean.parseBoolean gives true only for
     * "true" in any letter case, and false for any other text.
     */
    @Nullable
    public static Boolean parseBoolean(@Nullable String bool) {
        if (bool == null) {
            return null;
        }
        String trimmed = bool.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        return Boolean.parseBoolean(bool.trim());
    }

    /**
     * @param params Comma separated lst
     * @return List of strings
     */
    public static String[] parseList(@Nullable String params) {
        // Null input yields an empty array rather than null.
        if (params == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();

        int indexBegin = 0;
        int indexEnd = params.indexOf(",");
        // Walks from comma to comma, keeping the text between them; segments are trimmed and blank
        // ones dropped by addIfNotEmpty.
        while (indexEnd >= 0) {
            if (indexEnd > indexBegin) {
                addIfNotEmpty(list, params.substring(indexBegin, indexEnd));
            }
            // Trace for "a,,b": the first comma is at 1 and "a" is added; the next search from 2
            // finds a comma at 2, so the loop repeats with begin 3 and finds none, and the tail
            // "b" is added, giving ["a", "b"].
            do {// Ignore repeated ','
                indexBegin = indexEnd + 1;
                indexEnd = params.indexOf(",", indexBegin);
            } while (indexBegin == indexEnd);
        }
        // The text after the last comma is always checked, so "a," adds nothing more and " x "
        // alone becomes ["x"].
        addIfNotEmpty(list, params.substring(indexBegin));
        return list.toArray(new String[list.size()]);
    }

    /**
     * Stores the trimmed value, so callers get entries without surrounding spaces.
     */
    private static void addIfNotEmpty(List<String> list, @Nullable String value) {
        if (value == null) {
            return;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return;
        }
        list.add(trimmed);
    }

    // Compilations are grouped by Id and each group is merged together with
    // the compilations without Id. All paths in compilations will be
    // joined and setup of 'Override existing settings' will be taken into
    // account only for the compilation with the same Id
    public static List<IPluginCompilation> mergeCompilations(List<IPluginCompilation> compilations) {
        // Keys may be null or blank; null and " " are different keys, and HashMap iteration makes
        // the order of the resulting groups unspecified.
        Map<String, List<IPluginCompilation>> mCompilations = new HashMap<String, List<IPluginCompilation>>();
        List<IPluginCompilation> customCompilations = new LinkedList<IPluginCompilation>();
        for (IPluginCompilation compilation : compilations) {
            if (isEmpty(compilation)) {
                continue;
            }
            String id = compilation.getId();
            // Id-less compilations are remembered separately and also fall through to the map
            // under their own key, so they form a group of their own as well; the path sets in the
            // varargs overload drop repeated entries.
            if (id == null || id.trim().length() == 0) {
                customCompilations.add(compilation);
            }
            List<IPluginCompilation> lCompilations = mCompilations.get(id);
            if (lCompilations == null) {
                mCompilations.put(id, lCompilations = new LinkedList<IPluginCompilation>());
            }
            lCompilations.add(compilation);
        }
        List<IPluginCompilation> mergedCompilations = new ArrayList<IPluginCompilation>(mCompilations.size());
        for (List<IPluginCompilation> compilationsWithSameId : mCompilations.values()) {
            List<IPluginCompilation> compilationsCombined = new ArrayList<IPluginCompilation>(compilationsWithSameId);
            compilationsCombined.addAll(customCompilations);
            // A null id is passed, so the merged id is taken from the compilations themselves.
            IPluginCompilation compilation = mergeCompilations(null, compilationsCombined.toArray(new IPluginCompilation[compilationsCombined.size()]));
            // Groups that merge to nothing with binary, boot or source paths are dropped from the
            // result.
            if (compilation != null && !isEmpty(compilation)) {
                mergedCompilations.add(compilation);
            }
        }
        return mergedCompilations;
    }

    // At this moment all paths in compilations will be
    // joined and setup of 'Override existing settings' will be taken into
    // account
    @Nullable
    public static IPluginCompilation mergeCompilations(String id, IPluginCompilation... compilations) {

        // Null or no compilations gives null.
        if (compilations == null || compilations.length == 0) {
            return null;
        } else if (compilations.length == 1) {
            // A single compilation is returned as the same instance, with the id argument ignored;
            // only a non-custom one without paths is rejected, so an empty custom compilation
            // passes through.
            if (!compilations[0].isCustomCompilation() && isEmpty(compilations[0])) {
                return null;
            }
            return compilations[0];
        } else {
            // We need to retain the order of paths
            Set<String> sourcepath = new LinkedHashSet<String>();
            Set<String> binarypath = new LinkedHashSet<String>();
            Set<String> classpath = new LinkedHashSet<String>();
            Set<String> bootpath = new LinkedHashSet<String>();
            Set<String> includes = new LinkedHashSet<String>();
            Set<String> excludes = new LinkedHashSet<String>();
            Set<String> tests = new LinkedHashSet<String>();
            String finalId = id != null ? id : "";
            String encoding = null;
            String sourcelevel = null;
            boolean override = false;
            for (IPluginCompilation compilation : compilations) {
                // Null entries and non-custom compilations without binary, boot or source paths
                // are skipped.
                if (compilation == null
                        || (!compilation.isCustomCompilation() && isEmpty(compilation))) {
                    continue;
                }
                // The merged override flag ends up as that of the last compilation processed.
                override = compilation.getOverride();

                List<String> compilationSourcepath = compilation.getSourcepath();
                List<String> compilationBinarypath = compilation.getBinarypath();
                List<String> compilationClasspath = compilation.getClasspath();
                List<String> compilationBootpath = compilation.getBootpath();
                List<String> compilationIncludes = compilation.getIncludes();
                List<String> compilationExcludes = compilation.getExcludes();
                List<String> compilationTests = compilation.getTests();

                // Only the sets for which this compilation supplies entries are reset. For
                // example, earlier sourcepath [a, b] followed by an overriding compilation with
                // sourcepath [c] and an empty classpath gives sourcepath [c] and keeps the earlier
                // classpath.
                if (override) {
                    if (!compilationSourcepath.isEmpty()) {
                        sourcepath.clear();
                    }
                    if (!compilationBinarypath.isEmpty()) {
                        binarypath.clear();
                    }
                    if (!compilationClasspath.isEmpty()) {
                        classpath.clear();
                    }
                    if (!compilationBootpath.isEmpty()) {
                        bootpath.clear();
                    }
                    if (!compilationIncludes.isEmpty()) {
                        includes.clear();
                    }
                    if (!compilationExcludes.isEmpty()) {
                        excludes.clear();
                    }
                    if (!compilationTests.isEmpty()) {
                        tests.clear();
                    }
                }
                sourcepath.addAll(compilationSourcepath);
                binarypath.addAll(compilationBinarypath);
                classpath.addAll(compilationClasspath);
                bootpath.addAll(compilationBootpath);
                includes.addAll(compilationIncludes);
                excludes.addAll(compilationExcludes);
                tests.addAll(compilationTests);

                // The first non-empty id is kept, unless an overriding compilation supplies a
                // non-empty id of its own.
                if (finalId.length() == 0 || override) {
                    String newId = compilation.getId();
                    if (newId != null && newId.length() > 0) {
                        finalId = newId;
                    }
                }
                // Encoding and source level keep the first non-empty value, but an overriding
                // compilation replaces them even with null.
                if (encoding == null || encoding.length() == 0 || override) {
                    encoding = compilation.getEncoding();
                }
                if (sourcelevel == null || sourcelevel.length() == 0 || override) {
                    sourcelevel = compilation.getSourcelevel();
                }
                // Compilations after the first overriding one are ignored: for [A, B with
                // override, C], C never contributes.
                if (override) {
                    break;
                }
            }
            // Fresh ArrayLists are built from the sets, so the merged compilation shares no
            // collection with its inputs.
            IPluginCompilation mergedCompilation = new PluginCompilation(finalId, encoding, sourcelevel,
                    new ArrayList<String>(sourcepath), new ArrayList<String>(includes),
                    new ArrayList<String>(excludes), new ArrayList<String>(tests),
                    new ArrayList<String>(binarypath), new ArrayList<String>(classpath), new ArrayList<String>(bootpath),
                    override);

            // The result can still be empty, for example when only custom compilations without
            // paths took part, and then null is returned.
            if (isEmpty(mergedCompilation)) {
                return null;
            } else {
                return mergedCompilation;
            }
        }

    }

    /**
     * Saves in {@code output} argument properties from {@code input} starting with {@code prefix} without the {@code prefix}.
     */
    public static void filterPropertiesByPrefix(String prefix, Map input, Map output) {
        // Any null argument makes the call a no-op.
        if (prefix == null || input == null || output == null) {
            return;
        }
        final int prefixLength = prefix.length();
        for (Object entryObj : input.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object key = entry.getKey();
            // Raw maps may hold non-String keys; those are skipped.
            if (!(key instanceof String)) {
                continue;
            }
            String sKey = (String) key;
            Object value = entry.getValue();
            if (sKey.startsWith(prefix)) {
                // With prefix "jtest.", the key "jtest.home" is stored as "home"; an existing
                // output entry with that key is overwritten.
                output.put(sKey.substring(prefixLength), value);
            }
        }
    }

    public static String makeDirsIfNotExist(String sDir) {
        File fDir = new File(sDir);
        if (!fDir.exists()) {
            // The result of mkdirs is not checked; the input string is returned unchanged so the
            // call can be used inline.
            fDir.mkdirs();
        }
        return sDir;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
    /**
     * Only binary, boot and source paths count; classpath, includes, excludes and tests are
     * ignored, and none of these getters may return null.
     */
    static boolean isEmpty(IPluginCompilation compilation) {
    	return compilation.getBinarypath().isEmpty() && compilation.getBootpath().isEmpty() && compilation.getSourcepath().isEmpty();
    }

    /**
     * Null means the setting is absent; otherwise "true" or "false" goes through the String
     * overload.
     */
    private static void addArgToList(@Nonnull List<String> args, EArgToProperty cmdLineArg, @Nullable Boolean bArgValue) {
        if (bArgValue == null) {
            return;
        }
        addArgToList(args, cmdLineArg, bArgValue.toString());
    }

    private static void addArgToList(@Nonnull List<String> args, EArgToProperty cmdLineArg, @Nullable String sArgValue) {

        if (sArgValue == null) {
            return;
        }
        // A boolean flag is emitted alone and only when its value parses as true, so "false" or
        // any other text adds nothing; other flags always add two elements, the flag and the
        // trimmed value.
        if (cmdLineArg.isBooleanFlag()) {
            Boolean value = Boolean.parseBoolean(sArgValue.trim());
            if (value) {
                args.add(cmdLineArg.getCmdlineArg());
            }
        } else {
            args.add(cmdLineArg.getCmdlineArg());
            args.add(sArgValue.trim());
        }
    }

    /**
     * Each array element is handled by the String overload, so null elements are skipped
     * individually.
     */
    private static void addArgToList(List<String> args, EArgToProperty cmdLineArg, String[] sArgValues) {

        if (sArgValues == null || sArgValues.length == 0) {
            return;
        }

        for (String sArgValue : sArgValues) {
            addArgToList(args, cmdLineArg, sArgValue);
        }
    }

    // Store list of string, one per line, to a new .lst file in tempDir
    // Return the file
    public static File storeLst(Collection<String> values, File tempDir, String name) {
        // With name "files", the file is "files." plus FileUtil.LST inside tempDir.
        String lstFileName = name + '.' + FileUtil.LST;
        // If that file already exists, a numbered sibling such as files_0 with the same extension
        // is used, so older lists are not overwritten.
        File lstFile = findSimilarFreeName(new File(tempDir, lstFileName));
        FileWriter writer = null;
        BufferedWriter buffWriter = null;
        try {
            writer = new FileWriter(lstFile);
            buffWriter = new BufferedWriter(writer);
            // Values are written in iteration order, one per line, using the platform line
            // separator.
            for (String line : values) {
                buffWriter.write(line);
                buffWriter.newLine();
            }
            buffWriter.flush();
            buffWriter.close();
        } catch (IOException ioe) {
            // Write errors are printed, and no file is returned.
            ioe.printStackTrace();
            // On a write error null is returned, so callers must check for it.
            return null;
        } finally {
            // The finally block closes both writers again to cover the failure path; closing an
            // already-closed BufferedWriter or FileWriter has no effect.
            if (buffWriter != null) {
                try {
                    buffWriter.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return lstFile;
    }

    /**
     * Synchronized on the class, so concurrent calls within this JVM don't pick the same name.
     */
    public static synchronized File findSimilarFreeName(File file) {
        return findSimilarFreeName(file, false);
    }

    public static synchronized File findSimilarFreeName(File file, boolean returnLast) {
        final String name = file.getName();
        // A path counts as a file if it exists as one or its name has a dot after the first
        // character, so a non-existent ".hidden" is treated as a directory.
        final boolean bIsFile = file.isFile() || name.indexOf('.') > 0;
        // A free directory-like path is created before it is returned; a free file path is
        // returned as is.
        if (!file.exists()) {
            if (!bIsFile) {
                file.mkdirs();
            }
            return file;
        }
        File nonExistingFile = file;
        String nameFormat = null;
        if (bIsFile) {
            // The number goes before the last dot: "report.lst" gives "report_%s.lst", and
            // "a.tar.gz" gives "a.tar_%s.gz".
            int extensionBegin = name.lastIndexOf('.');
            if (extensionBegin > 0) {
                nameFormat = name.substring(0, extensionBegin) + "_%s" + name.substring(extensionBegin);//$NON-NLS-1$
            }
        }
        // Names without an extension get the suffix at the end, as in "out_%s".
        if (nameFormat == null) {
            nameFormat = file.getName() + "_%s";//$NON-NLS-1$
        }
        // Starting at -1 makes the first candidate suffix 0.
        int i = -1;
        File parentDir = file.getParentFile();
        do {
            nonExistingFile = new File(parentDir, String.format(nameFormat, ++i));
        } while (nonExistingFile.exists());
        // In this mode the highest existing numbered sibling is returned instead: if report_0 and
        // report_1 exist, the loop stops at 2 and report_1 comes back; if report_0 is free, the
        // original file is returned.
        if (returnLast) {
            if (i > 0) {
                return new File(parentDir, String.format(nameFormat, --i));
            } else {
                return file;
            }
        }
        // Directory-like names are created before returning, so the new name is taken on disk.
        if (!bIsFile) {
            nonExistingFile.mkdirs();
            nonExistingFile.mkdir();
        }
        return nonExistingFile;
    }

    // Convenient method to create several patterns for parameters with paths
    public static List<String> makePatternsFromPaths(List<String> dirs) {
        return makePatternsFromPaths(dirs, true);
    }

    public static List<String> makePatternsFromPaths(List<String> paths, boolean implicitDir) {
        if (paths == null || paths.isEmpty()) {
            // The empty result is immutable; callers must not add to it.
            return Collections.emptyList();
        }
        List<String> patterns = new ArrayList<String>(paths.size());
        for (String path : paths) {
            // Patterns keep the order of the input paths.
            patterns.add(makePatternFromPath(path, implicitDir));
        }
        return patterns;
    }

    public static String makePatternFromPath(String path, boolean implicitDir) {
        String canonicalPath = FileUtil.toCanonicalPath(path);
        // If FileUtil cannot produce a canonical path, the input is returned unchanged, without
        // separator changes or suffix.
        if (canonicalPath == null) {
            return path;
        }
        File file = new File(canonicalPath);
        String patternPath = canonicalPath.replace(File.separatorChar, '/');
        if (!implicitDir && !file.isDirectory()) {
            return patternPath;
        }
        return new StringBuilder()
                // The pattern path is always delimited with '/'.
                .append(patternPath).append('/').append("**").toString();
    }

    /**
     * Null becomes a new, empty, modifiable list; any other list is returned as the same instance,
     * so callers can iterate without a null check.
     */
    public static <T> List<T> notNull(List<T> list) {
        if (list == null) {
            return new ArrayList<T>(0);
        }
        return list;
    }
}
