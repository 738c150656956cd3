package com.ellelia.jtest.plugin.maven.pluginsupport;

import com.ellelia.jtest.plugin.BootClasspathFinder;
import com.ellelia.jtest.plugin.JtestPluginUtil;
import com.ellelia.jtest.plugin.PluginCompilation;
import com.ellelia.jtest.plugin.api.IBuildPluginSupport;
import com.ellelia.jtest.plugin.api.IPluginCompilation;
import com.ellelia.jtest.plugin.maven.FileSystemManager;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.metadata.ArtifactMetadataSource;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolutionResult;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.DependencyManagement;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.artifact.MavenMetadataSource;
import org.apache.maven.repository.DelegatingLocalArtifactRepository;
import org.apache.maven.repository.LocalArtifactRepository;
import org.codehaus.plexus.component.annotations.Component;
import org.codehaus.plexus.component.annotations.Requirement;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * Maven compiler invocations support.
 */
@Component(role = IBuildPluginSupport.class, hint = "maven-compiler-plugin-support")
public class CompilerPlugin extends AbstractBuildPluginSupport {

  /**
   * Source level returned by getSourceLevel when neither the compiler configuration nor any
   * property gives one.
   */
  private static final String _MAVEN_COMPILER_DEFAULT_SOURCE = "1.5";

  /**
   * Contains information for toolchains configuration.
   *
   */
  public static class JdkInfo {

    final public String jdkVersion;
    final public String jdkPath;

    public JdkInfo(String version, String path) {
      this.jdkVersion = version;
      this.jdkPath = path;
    }

    /**
     * Returns true if the jdk version is 9 or greater.
     */
    public boolean isJDK9OrHigher() {
      // The version must parse as a double: "1.8" gives 1.8 and selects the Java 8 boot path, "11"
      // gives 11. A value that does not parse throws NumberFormatException.
      return Double.parseDouble(jdkVersion) >= 9;
    }

  }

  @Requirement
  private ArtifactFactory _artifactFactory;

  @Requirement
  private ArtifactResolver _artifactResolver;

  private List<String> _sBootClasspaths = null;

  private List<String> _lTestSourcePaths = new ArrayList<String>();

  @Requirement
  private ArtifactMetadataSource _metadataSource;

  /**
   * Cache of resolved artifact paths, keyed by artifact id.
   */
  private Map<String, String> _resolvingMap = new HashMap<String, String>();

  public List<IPluginCompilation> getCompilations(MavenProject project, ArtifactRepository localRepository,
      Set<String> ignoredExecutionIds) {
    // Some executions may be absent from this map. The two default executions are made once, below,
    // with a null configuration when absent, so main and test sources are always covered.
    Map<String, Xpp3Dom> configs =
        getPluginConfigurations(project, "org.apache.maven.plugins", "maven-compiler-plugin", ignoredExecutionIds);
    List<IPluginCompilation> compilations = new ArrayList<>(configs.size());
    for (Map.Entry<String, Xpp3Dom> configEntry : configs.entrySet()) {
      if ("default-compile".equals(configEntry.getKey()) || "default-testCompile".equals(configEntry.getKey())) {
        continue;
      }
      compilations.addAll(getCompilations(configEntry.getKey(), configEntry.getValue(), project, localRepository));
    }
    compilations.addAll(getCompilations("default-compile", configs.get("default-compile"), project, localRepository));
    compilations
        .addAll(getCompilations("default-testCompile", configs.get("default-testCompile"), project, localRepository));
    return compilations;
  }

  /** Creates the compilation for a single compiler execution.
   * 
   * @param id execution id
   * 
   * @param compilerConfig execution configuration, may be null
   * 
   * @param project project to resolve
   * 
   * @param localRepo local repository
   * */
  public List<IPluginCompilation> getCompilations(String id, Xpp3Dom compilerConfig, MavenProject project,
      ArtifactRepository localRepo) {
    // Only the execution id "default-testCompile" selects test roots, test output and test scopes.
    // Every other id, including custom test executions, is treated as main compilation.
    boolean bIsTestCompile = "default-testCompile".equals(id);
    final List<String> sourcepath;
    final List<String> testPatterns;
    if (bIsTestCompile) {
      sourcepath = FileSystemManager.getExistingPaths(project.getTestCompileSourceRoots());
      testPatterns = JtestPluginUtil.makePatternsFromPaths(sourcepath, false);
      // Accumulates across calls on this instance and is never cleared. getTestSourcepaths returns
      // this same list.
      _lTestSourcePaths.addAll(sourcepath);
    } else {
      sourcepath = FileSystemManager.getExistingPaths(project.getCompileSourceRoots());
      testPatterns = Collections.emptyList();
    }
    final List<String> binaryPath;
    if (bIsTestCompile) {
      binaryPath = FileSystemManager.getExistingPaths(Collections.singletonList(project.getBuild().getTestOutputDirectory()));
    } else {
      binaryPath = FileSystemManager.getExistingPaths(Collections.singletonList(project.getBuild().getOutputDirectory()));
    }
    // Final classpath order is scoped dependency paths first, then the project's compile classpath
    // elements. Duplicates between the two are kept.
    final List<String> compileClasspathElements = FileSystemManager.getExistingPaths(getClasspathElements(project));
    final List<String> classpath;
    if (bIsTestCompile) {
      classpath = getDependencies(project, localRepo, "compile", "provided", "runtime", "system", "test");
    } else {
      classpath = getDependencies(project, localRepo, "compile", "provided", "system");
    }
    for (String sPath : compileClasspathElements) {
      classpath.add(sPath);
    }
    // Drops this compilation's own output directory, so its classes are not also seen as a
    // dependency.
    classpath.removeAll(binaryPath);
    final List<String> bootpath = getBootpath(project, compilerConfig);

    // With excludes but no includes, includes default to "**" so the excludes apply to every file.
    // With neither, both lists stay empty.
    List<String> excludes = getListElement("excludes", compilerConfig);
    List<String> includes = getListElement("includes", compilerConfig,
        excludes.isEmpty() ? Collections.<String> emptyList() : Collections.singletonList("**"));

    String sSourceLevel = getSourceLevel(compilerConfig, project);
    String sEncoding = getEncoding(project);
    PluginCompilation compilationDefinition = new PluginCompilation(id, sEncoding, sSourceLevel, sourcepath, includes, excludes,
        testPatterns, binaryPath, classpath, bootpath, false);
    return Collections.<IPluginCompilation> singletonList(compilationDefinition);
  }

  List<String> getBootpath(MavenProject project, Xpp3Dom compilerConfig) {
    return getBootpath(project, compilerConfig, ToolchainFileSupport.getToolchainJDK(project));
  }

  /**
   * A toolchain JDK takes precedence. The compiler configuration, and its fork warning, is then
   * not consulted at all.
   */
  List<String> getBootpath(MavenProject project, Xpp3Dom compilerConfig, JdkInfo toolchainJDK) {
    // If a toolchain is present, its JDK determines the boot path.
    if (toolchainJDK != null) {
      if (toolchainJDK.isJDK9OrHigher()) {
        return appendJava9Bootpath(toolchainJDK.jdkPath);
      }

      return appendJava8Bootpath(toolchainJDK.jdkPath);
    }

    return FileSystemManager.getExistingPaths(getBootPath(compilerConfig));
  }

  /**
   * When toolchains are used, the jrt-fs jar is necessary additional classpath
   * for Java 9.
   * 
   * @param javaPath toolchain JDK location
   */
  private List<String> appendJava9Bootpath(String javaPath) {
    // JRT-FS jar is necessary as toolchain classpath when running Java 9
    List<String> bootpath = new ArrayList<>();

    // Only the first entry whose name ends in "jrt-fs.jar" is used. A missing or unreadable lib
    // folder yields an empty boot path after a warning.
    File libsFolder = new File(javaPath + "/lib");
    File[] listFiles = libsFolder.listFiles();

    // List files is returning null
    if (listFiles == null) {
      getLogger().warn("Cannot determine bootpath! No files found for folder:" + libsFolder.getAbsolutePath());
      return bootpath;
    }

    for (File file : listFiles) {
      if (file.getName().endsWith("jrt-fs.jar")) {
        bootpath.add(file.getAbsolutePath());
        break;
      }
    }
    return bootpath;
  }

  /**
   * When a toolchain is used the selected java system property class path may
   * not be relevant for the target java version. This method tries to find
   * system properties for java 1.8 otherwise classpaths are collected based on
   * toolchain path located.
   * 
   * @param javaPath toolchain JDK location
   */
  private List<String> appendJava8Bootpath(String javaPath) {
    // Boot path for java 1.8
    List<String> bootpath = new ArrayList<>();

    // Fallback order matters: sun.boot.class.path, then java.boot.class.path, then the variable
    // found by findBootClassVariable, and only then a scan of the toolchain directory. The first
    // non-null result wins, even if none of its paths exist.
    List<String> sunBootClassPath = this.getClassPathFor("sun.boot.class.path");
    if (sunBootClassPath != null) {
      // This is a one to one case when current jdk can be used
      return FileSystemManager.getExistingPaths(sunBootClassPath);
    }

    // Try to get java boot classpath as well
    List<String> javaBootClassPath = getClassPathFor("java.boot.class.path");
    if (javaBootClassPath != null) {
      return FileSystemManager.getExistingPaths(javaBootClassPath);
    }

    String sOtherProperty = findBootClassVariable();
    if (sOtherProperty != null) {
      return FileSystemManager.getExistingPaths(getClassPathFor(sOtherProperty));
    }

    // Last try to find one from toolchain location
    if (javaPath.contains("jre")) {
      File libsFolder = new File(javaPath, "/lib");
      File[] listFiles = libsFolder.listFiles();
      if (listFiles == null) {
        return bootpath;
      }
      for (File file : listFiles) {
        // Any name ending in "jar" is taken, in the order listFiles returns them.
        if (file.getName().endsWith("jar")) {
          bootpath.add(file.getAbsolutePath());
        }
      }
    } else if (javaPath.contains("jdk")) {
      File libsFolder = new File(javaPath, "jre/lib");
      File[] listFiles = libsFolder.listFiles();
      if (listFiles == null) {
        return bootpath;
      }
      for (File file : listFiles) {
        if (file.getName().endsWith("jar")) {
          bootpath.add(file.getAbsolutePath());
        }
      }
    }

    return bootpath;
  }

  /**
   * Returns boot class HOME variable key.
   * 
   * @return boot class HOME variable key, <code>null</code> if cannot be
   *         determined.
   */
  protected String findBootClassVariable() {
    return BootClasspathFinder.findBootClassVariable();
  }

  /**
   * Returns class paths contained in given property name.
   * 
   * @param propertyName property name to read class paths from.
   * @return class paths contained in given property name.
   */
  protected List<String> getClassPathFor(String propertyName) {
    return BootClasspathFinder.getClasspathFromProperty(propertyName);
  }

  /**
   * Retrieves all found test source paths
   * */
  public List<String> getTestSourcepaths() {
    return _lTestSourcePaths;
  }

  @Override
  protected String getDefaultCompilationId() {
    return "default-compile";
  }

  private static Set<Artifact> filterArtifactsByScope(Set<Artifact> artifacts, List<String> scopes) {
    Set<Artifact> filtered = new LinkedHashSet<>(0);
    // A null set yields an empty set. An artifact's scope is compared as is, so a null scope never
    // matches.
    if (artifacts == null) {
      return filtered;
    }
    for (Artifact artifact : artifacts) {
      if (scopes.contains(artifact.getScope())) {
        filtered.add(artifact);
      }
    }
    return filtered;
  }

  /**
   * Keeps the dependencies whose scope (compile when unset) is one of the given scopes.
   */
  private static List<Dependency> filterDependenciesByScope(List<Dependency> dependencies, List<String> scopes) {
    List<Dependency> filteredDependencies = new ArrayList<>(0);
    if (dependencies == null) {
      return filteredDependencies;
    }
    for (Dependency dependency : dependencies) {
      String sScope = dependency.getScope();
      if (sScope == null || sScope.length() == 0) {
        sScope = Artifact.SCOPE_COMPILE;
      }
      if (scopes.contains(sScope)) {
        filteredDependencies.add(dependency);
      }
    }
    return filteredDependencies;
  }

  /**
   * The property value is trimmed. Without it, the running JVM's default charset name is used.
   */
  private static String getEncoding(MavenProject project) {
    String sourceEncoding = (String) project.getProperties().get("project.build.sourceEncoding");
    if (sourceEncoding != null) {
      return sourceEncoding.trim();
    }
    return Charset.defaultCharset().displayName();
  }

  private static List<String> getListElement(String elementName, Xpp3Dom config) {
    return getListElement(elementName, config, Collections.<String> emptyList());
  }

  private static List<String> getListElement(String elementName, Xpp3Dom config, List<String> defaults) {
    if (config == null) {
      return defaults;
    }
    Xpp3Dom configList = config.getChild(elementName);
    // A missing element, or one with no children, falls back to the defaults.
    if (configList == null || configList.getChildCount() < 1) {
      return defaults;
    }
    Xpp3Dom[] configArray = configList.getChildren();
    List<String> list = new ArrayList<String>(configArray.length);
    for (Xpp3Dom configElement : configArray) {
      list.add(configElement.getValue());
    }
    return list;
  }

  /**
   * Gets bootpath found by {@link BootClasspathFinder}, computed once and cached.
   * Warns when a forked compiler executable is configured.
   * 
   * @param	configuration compiler configuration, may be null
   * */
  private List<String> getBootPath(Xpp3Dom configuration) {
    if (configuration != null) {
      String fork = configuration.getAttribute("fork");
      // Boolean.valueOf(null) is false, so a missing "fork" attribute skips the check. The warning
      // does not change the returned boot path.
      if (Boolean.valueOf(fork)) {
        Xpp3Dom executableElement = configuration.getChild("executable");
        if (executableElement != null && executableElement.getValue() != null) {
          getLogger().warn("Executable flag in maven-compiler-plugin is detected but bootclasspath parameter " +
              "is not set! Adding java system classpaths to this parameter is recommended.");
        }
      }
    }
    // Found once per instance and reused. A failure is cached as an empty list, so the finder is
    // not retried.
    if (_sBootClasspaths == null) {
      try {
        _sBootClasspaths = BootClasspathFinder.find();
      } catch (Exception e) {
        getLogger().error(e.getMessage(), e);
        _sBootClasspaths = Collections.emptyList();
      }
    }
    return _sBootClasspaths;
  }

  /**
   * Gets the compile classpath elements of a given project, or an empty list
   * if they cannot be determined.
   * 
   * @param	project
   * */
  private List<String> getClasspathElements(MavenProject project) {
    List<String> classDirs;
    try {
      // Any failure here is logged and treated as an empty classpath, not propagated.
      classDirs = project.getCompileClasspathElements();
    } catch (Exception e) {
      getLogger().error(e.getMessage(), e);
      classDirs = Collections.emptyList();
    }
    return classDirs;
  }

  /**
   * Concatenates direct dependencies, then managed dependencies, then transitive ones. The result
   * can hold the same path more than once.
   */
  private List<String> getDependencies(MavenProject project, ArtifactRepository localRepo, String... aScopes) {
    List<String> scopes = Arrays.asList(aScopes);
    List<String> dependencies = new ArrayList<>();
    dependencies.addAll(getProjectDependencies(project, scopes));
    dependencies.addAll(getDependenciesFromDependencyManagement(project, localRepo, scopes));
    dependencies.addAll(getTransitiveDependencies(project, localRepo, scopes));
    return dependencies;
  }

  private Set<String> getDependenciesFromDependencyManagement(MavenProject project, ArtifactRepository localRepo,
      List<String> scopes) {
    DependencyManagement dependencyManagement = project.getDependencyManagement();
    if (dependencyManagement == null) {
      getLogger().warn("No dependency management for project " + project.getName());
      return Collections.emptySet();
    }
    // Every managed dependency in the requested scopes is resolved, whether or not the project
    // declares it.
    List<Dependency> listDependencies = filterDependenciesByScope(dependencyManagement.getDependencies(), scopes);
    Set<Artifact> artsManagement = null;
    try {
      artsManagement = MavenMetadataSource.createArtifacts(_artifactFactory, listDependencies, null, null, project);
    } catch (Error e) {
      getLogger().error(e.getMessage());
    } catch (Throwable e) {
      getLogger().warn(e.getMessage());
    }
    if (artsManagement == null) {
      return Collections.emptySet();
    }
    Set<String> dependencies = new LinkedHashSet<>();
    for (Artifact artifact : artsManagement) {
      // The scope is checked again on the created artifacts, because their scope can differ from
      // the raw declaration.
      if (scopes.contains(artifact.getScope())) {
        String artifactResolvedPath = getResolvedPath(project, localRepo, artifact);
        if (artifactResolvedPath != null) {
          dependencies.add(artifactResolvedPath);
        }
      }
    }
    return dependencies;
  }

  private Set<String> getProjectDependencies(MavenProject project, List<String> scopes) {
    try {
      // Only direct dependency artifacts that already carry a file are used. Nothing is resolved
      // here.
      Set<Artifact> arts = project.getDependencyArtifacts();
      Set<String> dependencies = new LinkedHashSet<>();
      if (arts != null) {
        for (Artifact art : arts) {
          if (!scopes.contains(art.getScope())) {
            continue;
          }
          File artFile = art.getFile();
          if (artFile != null) {
            dependencies.add(art.getFile().getPath());
          }
        }
      }
      return dependencies;
    } catch (Exception e) {
      getLogger().error(e.getMessage());
      return Collections.emptySet();
    }
  }

  /**
   * Get source 'level' based on maven compiler plugin configuration. 'Level'
   * should be the compiler's source or release parameter.
   * <ul>
   * <li>plugins -> plugin -> configuration -> compilerArguments -> source
   * <li>plugins -> plugin -> configuration -> source
   * <li>plugins -> plugin -> configuration -> release
   * <li>properties -> maven.compiler.source
   * <li>JVM internal properties -> maven.compiler.source
   * <li>properties -> maven.compiler.release
   * <li>JVM internal properties -> maven.compiler.release
   * </ul>
   * If it's not possible to deduce source level, then the default level of
   * _MAVEN_COMPILER_DEFAULT_SOURCE is returned.
   * 
   * 
   * @return source 'level' based on maven compiler plugin configuration. <code>_MAVEN_COMPILER_DEFAULT_SOURCE</code> if source level cannot be determined.
   */
  private String getSourceLevel(Xpp3Dom configuration, MavenProject project) {
    // Precedence: compilerArguments/source, source, release, then the project property and then
    // the system property, first for source and then for release. The first non-null value wins
    // after trimming, so a blank element yields an empty string rather than the default.
    if (configuration != null) {
      Xpp3Dom configElement = configuration.getChild("compilerArguments");
      if (configElement != null) {
        getLogger().info("maven-compiler-plugin \"compilerArguments\" config element found");
        // Lets continue to check 'source' element
        configElement = configElement.getChild("source");
        if (configElement != null && configElement.getValue() != null) {
          getLogger().info("maven-compiler-plugin \"compilerArguments->source\" element found");
          return configElement.getValue().trim();
        }
      }

      Xpp3Dom sourceElement = configuration.getChild("source");
      if (sourceElement != null && sourceElement.getValue() != null) {
        getLogger().info("maven-compiler-plugin \"source\" config element found");
        return sourceElement.getValue().trim();
      }

      Xpp3Dom releaseElement = configuration.getChild("release");
      if (releaseElement != null && releaseElement.getValue() != null) {
        getLogger().info("maven-compiler-plugin \"release\" config element found");
        return releaseElement.getValue().trim();
      }
    }

    String sourceProperty = "maven.compiler.source";
    String source = project.getProperties().getProperty(sourceProperty);
    if (source != null) {
      getLogger().info("Using \"" + sourceProperty + "\" plugin property source level: " + source);
      return source.trim();
    }
    source = System.getProperty(sourceProperty);
    if (source != null) {
      getLogger().info("Using \"" + sourceProperty + "\" system property source level: " + source);
      return source.trim();
    }

    String releaseProperty = "maven.compiler.release";
    String release = project.getProperties().getProperty(releaseProperty);
    if (release != null) {
      getLogger().info("Using \"" + releaseProperty + "\" plugin property release level: " + release);
      return release.trim();
    }
    release = System.getProperty(releaseProperty);
    if (release != null) {
      getLogger().info("Using \"" + releaseProperty + "\" plugin property release level: " + release);
      return release.trim();
    }

    getLogger().info("Using default source level " + _MAVEN_COMPILER_DEFAULT_SOURCE);
    return _MAVEN_COMPILER_DEFAULT_SOURCE;
  }

  /**
   * Search for a project's transitive dependencies
   * 
   * @param	project
   * 
   * @param localRepo local repository
   * 
   * @param scopes accepted dependency scopes
   * */
  private Set<String> getTransitiveDependencies(MavenProject project, ArtifactRepository localRepo, List<String> scopes) {
    // A HashSet, so unlike the other dependency sources this one does not keep declaration order.
    Set<String> dependencies = new HashSet<>();
    try {
      // Other repository kinds contribute no transitive dependencies.
      if (!(localRepo instanceof LocalArtifactRepository) && !(localRepo instanceof DelegatingLocalArtifactRepository)) {
        return dependencies;
      }
      Set<Artifact> arts = filterArtifactsByScope(
          MavenMetadataSource.createArtifacts(_artifactFactory, project.getDependencies(), null, null, project), scopes);
      Iterator<Artifact> artsIter = arts.iterator();
      while (artsIter.hasNext()) {
        Artifact art = localRepo.find(artsIter.next());
        if (art != null && art.getFile() != null && art.getFile().exists()) {
          dependencies.add(art.getFile().getAbsolutePath());
          // Artifacts already present locally are taken directly and removed. Only the remainder
          // is passed to resolveTransitively.
          artsIter.remove();
        }
      }
      ArtifactResolutionResult results = _artifactResolver.resolveTransitively(arts, project.getArtifact(),
          project.getRemoteArtifactRepositories(), localRepo, _metadataSource);
      for (Artifact art : results.getArtifacts()) {
        // Resolved artifacts are filtered again by scope and kept only when their file exists on
        // disk.
        if (scopes.contains(art.getScope()) && art.getFile() != null && art.getFile().exists()) {
          dependencies.add(art.getFile().getAbsolutePath());
        }
      }
    } catch (Error e) {
      getLogger().error(e.getMessage());
    } catch (Throwable e) {
      getLogger().warn(e.getMessage());
    }
    return dependencies;
  }

  /**
   * Returns the resolved path of the artifact, cached by artifact id.
   * 
   * @param	project
   * 
   * @param	localRepo
   * 
   * @param  artifact
   * 
   * @return resolved path, <code>null</code> if the artifact cannot be resolved
   * */
  protected String getResolvedPath(MavenProject project, ArtifactRepository localRepo, Artifact artifact) {
    String artifactId = artifact.getId();
    // Null results are cached too (containsKey, not get), so an unresolvable artifact is attempted
    // only once per instance.
    if (_resolvingMap.containsKey(artifactId)) {
      return _resolvingMap.get(artifactId);
    }
    String resolvedPath = resolveArtifactPath(project, localRepo, artifact);
    _resolvingMap.put(artifactId, resolvedPath);
    return resolvedPath;
  }

  /* Tries to resolve an artifact */
  protected String resolveArtifactPath(MavenProject project, ArtifactRepository localRepo, Artifact artifact) {
    try {
      // An artifact with neither a base version nor a version is not resolved and yields null.
      if (artifact.getBaseVersion() == null && artifact.getVersion() == null) {
        return null;
      }
      getArtifactResolver().resolve(artifact, project.getRemoteArtifactRepositories(), localRepo);
    } catch (Error e) {
      getLogger().error(e.getMessage());
      return null;
    } catch (Throwable e) {
      getLogger().warn(e.getMessage());
      return null;
    }
    return artifact.getFile().getAbsolutePath();
  }

  /**
   * Getter for {@link #_artifactResolver _artifactResolver}
   * 
   * @return the {@link #_artifactResolver _artifactResolver}
   */
  protected ArtifactResolver getArtifactResolver() {
    return _artifactResolver;
  }

}
