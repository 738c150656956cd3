package com.ellelia.jtest.controller.api.configuration;

/**
 * Shared configuration keys and literals. Every field is implicitly public static final, and each
 * value is a compile-time constant. The Java compiler copies it into every class that uses it, so
 * a changed value takes effect there only after that class is recompiled. Most option pairs follow
 * one rule: a bare flag X and a property JTEST+DOT+X. For example, FAIL "fail" gives FAIL_PROPERTY
 * "jtest.fail", so renaming a flag also renames its property key. String keys compare
 * case-sensitively, so "ignoreTestSources" must keep its capitals.
 */
public interface IConfigurationConsts 
{
 /**
  * Display form of the tool name. The lowercase JTEST below, not this value, is the prefix of
  * every "jtest." key.
  */
 public static final String JTEST_TOOL_NAME          = "Jtest";                      //$NON-NLS-1$
 public static final String JTEST                    = "jtest";                      //$NON-NLS-1$
 /**
  * Same string as JTEST, so changing JTEST changes this id along with every key derived from it.
  */
 public static final String JTEST_CONTROLLER_ID      = JTEST;
 public static final String PROPERTIES               = "properties";                 //$NON-NLS-1$
 /**
  * DOT and DOT_CHAR must hold the same character, since both stand for the key separator.
  */
 public static final String DOT                      = ".";                          //$NON-NLS-1$
 public static final char DOT_CHAR                   = '.';
 public static final String RESOURCE                 = "resource";                   //$NON-NLS-1$
 /**
  * Resolves to "jtest.resource".
  */
 public static final String RESOURCE_PROPERTY        = JTEST+DOT+RESOURCE;           
 public static final String CONFIG                   = "config";                     //$NON-NLS-1$
 public static final String CONFIGURATION            = "configuration";              //$NON-NLS-1$
 /**
  * Resolves to "jtest.configuration".
  */
 public static final String CONFIGURATION_PROPERTY   = JTEST+DOT+CONFIGURATION;
 public static final String DATA                     = "data";                       //$NON-NLS-1$
 public static final String DATA_PROPERTY            = JTEST+DOT+DATA;
 /**
  * The suffix is written as a literal rather than through DOT, giving "jtest.data.additional". It
  * shares the "jtest.data" start with DATA_PROPERTY, so a prefix match on DATA_PROPERTY also
  * matches this key.
  */
 public static final String DATA_ADDITIONAL_PROPERTY = JTEST+DOT+DATA+".additional";
 public static final String DATA_UPDATE              = "data.update";
 /**
  * DATA_UPDATE already contains a dot, so this is "jtest.data.update", another key starting with
  * "jtest.data".
  */
 public static final String DATA_UPDATE_PROPERTY     = JTEST+DOT+DATA_UPDATE;
 /** @deprecated Use SETTINGS instead */
 @Deprecated
 public static final String LOCALSETTINGS            = "localsettings";              //$NON-NLS-1$
 /** 
  * @deprecated 
  */
 @Deprecated
 public static final String LOCALSETTINGS_PROPERTY   = JTEST+DOT+LOCALSETTINGS;
 /**
  * Replaces LOCALSETTINGS. The keys differ ("jtest.settings" against "jtest.localsettings"), so a
  * value stored under one is not found under the other.
  */
 public static final String SETTINGS                 = "settings";
 public static final String SETTINGS_PROPERTY        = JTEST+DOT+SETTINGS;
 public static final String PROPERTY                 = "property";                   //$NON-NLS-1$
 /**
  * Built on SETTINGS_PROPERTY, giving "jtest.settings.property".
  */
 public static final String SETTINGS_PROPERTY_PROPERTY = SETTINGS_PROPERTY+DOT+PROPERTY;
 public static final String REPORT                   = "report";                     //$NON-NLS-1$
 /**
  * Unlike most keys here, this one has no "jtest." prefix: it is "report.location".
  */
 public static final String REPORT_PROPERTY          = REPORT+".location";           //$NON-NLS-1$
 public static final String PUBLISH                  = "publish";                    //$NON-NLS-1$
 /**
  * Also unprefixed; it is built from REPORT and resolves to "report.dtp.publish".
  */
 public static final String PUBLISH_PROPERTY         = REPORT+".dtp."+PUBLISH;
 public static final String HOME                     = "home";
 /**
  * Resolves to "jtest.home". The deprecated JTESTHOME_PROPERTY is the separate key
  * "jtest.jtesthome", so the two never share values.
  */
 public static final String HOME_PROPERTY            = JTEST+DOT+HOME;
 /**
  * A literal with "jtest" as the last segment, not the first, so it does not follow the JTEST+DOT
  * rule.
  */
 public static final String SETTINGS_RULES_PROPERTY  = "settings.rules.file.jtest";
 /** @deprecated Use HOME_PROPERTY instead */
 @Deprecated
 public static final String JTESTHOME                = "jtesthome";
 /** @deprecated Use HOME_PROPERTY instead */
 @Deprecated
 public static final String JTESTHOME_PROPERTY       = JTEST+".jtesthome";
 public static final String WORKSPACE                = "workspace";                  //$NON-NLS-1$
 /**
  * Resolves to "jtest.workspace.dir".
  */
 public static final String WORKSPACE_DIR_PROPERTY   = JTEST+DOT+WORKSPACE+".dir";
 /**
  * No "jtest." prefix; the key is "runtime.command_line".
  */
 public static final String RUNTIME_CMDLINE_PROPERTY          = "runtime.command_line";
 /**
  * Resolves to "jtest.launcher.time.begin". No bare flag is defined for it.
  */
 public static final String LAUNCHER_TIME_BEGIN               = JTEST+DOT+"launcher.time.begin";

 /** Flag to list settings. */
 public static final String LISTCONFIGS   = "listconfigs";               
 /** Property to list settings. */
 public static final String LISTCONFIGS_PROPERTY  = JTEST+DOT+LISTCONFIGS;

 /** Flag to show settings name. */
 public static final String SHOWSETTINGS   = "showsettings";                
 /** Property to show settings name. */
 public static final String SHOWSETTINGS_PROPERTY  = JTEST+DOT+SHOWSETTINGS;

 /** Flag to force failure on existing results of severity equal or higher. */
 public static final String FAIL   = "fail";                
 /** Property to Flag to force failure on existing results of severity equal or higher. */
 public static final String FAIL_PROPERTY  = JTEST+DOT+FAIL;

 /** Flag to show detailed information. */
 public static final String SHOWDETAILS   = "showdetails";                
 /** Property to show detailed information. */
 public static final String SHOWDETAILS_PROPERTY  = JTEST+DOT+SHOWDETAILS;

 /** Flag to force password encoding. */
 public static final String ENCODEPASS   = "encodepass";                
 /** Property to force password encoding. */
 public static final String ENCODEPASS_PROPERTY  = JTEST+DOT+ENCODEPASS;

 /** Flag to include file pattern(s). */
 public static final String INCLUDE   = "include";                
 /** Property to include file pattern(s). */
 public static final String INCLUDE_PROPERTY  = JTEST+DOT+INCLUDE;

 /** Flag to exclude file pattern(s). */
 public static final String EXCLUDE   = "exclude";                
 /** Property to exclude file pattern(s). */
 public static final String EXCLUDE_PROPERTY  = JTEST+DOT+EXCLUDE;
 
 /** Flag to perform automatic file pattern recognition. */
 public static final String AUTOCONFIG   = "autoconfig";                
 /** Property to perform automatic file pattern recognition. */
 public static final String AUTOCONFIG_PROPERTY  = JTEST+DOT+AUTOCONFIG;

 /** Flag to provide machine id. */
 public static final String MACHINEID   = "machineid";
 /** Property to provide machine id. */
 public static final String MACHINEID_PROPERTY  = JTEST+DOT+MACHINEID;
 
 /** Flag to perform static coverage. */
 public static final String STATICCOVERAGE   = "staticcoverage";               
 /** Property to perform static coverage. */
 public static final String STATICCOVERAGE_PROPERTY  = JTEST+DOT+STATICCOVERAGE;
 
 /** Flag to perform runtime coverage. */
 public static final String RUNTIMECOVERAGE   = "runtimecoverage";                
 /** Property to perform runtime coverage. */
 public static final String RUNTIMECOVERAGE_PROPERTY  = JTEST+DOT+RUNTIMECOVERAGE;

  /** Flag to provide project home location. */
 public static final String PROJECT_LOCATION   = "project.location";                
 /** Property to provide project home location. */
 public static final String PROJECT_LOCATION_PROPERTY  = JTEST+DOT+PROJECT_LOCATION;

 /** Flag to provide project name. */
 public static final String PROJECT_NAME   = "project.name";                
 /** Property to provide project name. */
 public static final String PROJECT_NAME_PROPERTY  = JTEST+DOT+PROJECT_NAME;

 /** Flag to provide encoding that should be used. */
 public static final String PROJECT_ENCODING   = "project.encoding";                
 /** Property to provide encoding that should be used. */
 public static final String PROJECT_ENCODING_PROPERTY  = JTEST+DOT+PROJECT_ENCODING;

 /** Flag to provide project source path. */
 public static final String PROJECT_SOURCEPATH   = "project.sourcepath";                
 /** Property to provide project source path. */
 public static final String PROJECT_SOURCEPATH_PROPERTY  = JTEST+DOT+PROJECT_SOURCEPATH;

 /** Flag to provide source level of java code. */
 public static final String PROJECT_SOURCELEVEL   = "project.sourcelevel";
 /** Property to provide source level of java code. */
 public static final String PROJECT_SOURCELEVEL_PROPERTY  = JTEST+DOT+PROJECT_SOURCELEVEL;

 /** Flag to provide project class path. */
 public static final String PROJECT_CLASSPATH   = "project.classpath";
 /** Property to provide project class path. */
 public static final String PROJECT_CLASSPATH_PROPERTY  = JTEST+DOT+PROJECT_CLASSPATH;

 /** Flag to provide directory with jars to be added to project class path. */
 public static final String PROJECT_CLASSPATH_JARS_DIR   = "project.classpath.jars.dir";
 /** Property to provide directory with jars to be added to project class path. */
 public static final String PROJECT_CLASSPATH_JARS_DIR_PROPERTY  = JTEST+DOT+PROJECT_CLASSPATH_JARS_DIR;
 
 /** Flag to provide JAVA_HOME path. */
 public static final String JAVAHOME   = "javahome";
 /** Flag to provide project JAVA_HOME path. */
 public static final String PROJECT_JAVAHOME  = "project.javahome";                
 /** Property to provide project JAVA_HOME path. */
 public static final String PROJECT_JAVAHOME_PROPERTY  = JTEST+DOT+PROJECT_JAVAHOME;

 /** Flag to provide project JUnit outcomes. */
 public static final String PROJECT_JUNIT_OUTCOMES   = "project.junit.outcomes";                
 /** Property to provide project JUnit outcomes. */
 public static final String PROJECT_JUNIT_OUTCOMES_PROPERTY  = JTEST+DOT+PROJECT_JUNIT_OUTCOMES;

 /** Flag to provide location of the project compiled classes. */
 public static final String PROJECT_COMPILATION_CLASSES   = "project.compilation.classes";                
 /** Property to provide location of the project compiled classes. */
 public static final String PROJECT_COMPILATION_CLASSES_PROPERTY  = JTEST+DOT+PROJECT_COMPILATION_CLASSES;

 /** Flag to indicate that test source should be ignored */
 public static final String IGNORETESTSOURCES   = "ignoreTestSources";                
 /** Property to indicate that test source should be ignored */
 public static final String IGNORETESTSOURCES_PROPERTY  = JTEST+DOT+IGNORETESTSOURCES;

 /** A predefined path to the file where serialized context tree should be stored (optional). */
 public static final String SERIALIZE_CONTEXT_TREE_TO_FILE   = JTEST+".context.serialize";                
 /** Predefined path to the file where serialized context tree is stored (optional). */
 public static final String LOCATION_SERIALIZED_CONTEXT_TREE = JTEST+".context.serializepath";
 
 /** A path to installation directory of Maven */
 public static final String MAVEN_INSTALATION_DIR = JTEST+".context.maven.dir";

 /** Predefined property with information whether results window should be opened */
 public static final String SHOWRESULTS   = JTEST+".showresults";              
 
 /** Property containing location of the built-in Rule Wizard rules caches to be used during analysis. */
 public static final String RULEWIZARD_BUILTIN_DIRECTORY_PROPERTY = "rules.provider_rulewizard_builtin"+DOT+"directory";
 
 /** Property containing location of the user Rule Wizard rules caches to be used during analysis. */
 public static final String RULEWIZARD_USER_DIR_PROPERTY = "rules.provider_rulewizard_user"+".dir";

 /** Property containing location of the team Rule Wizard rules caches to be used during analysis. */
 public static final String RULEWIZARD_TEAM_DIR_PROPERTY = "rules.provider_rulewizard_team"+".dir";

 /** Property containing location of the DTP Rule Wizard rules caches to be used during analysis. */
 public static final String RULEWIZARD_DTP_DIR_PROPERTY = "rules.provider_rulewizard_dtp"+".dir";

 /** Property containing location of Rule Wizard local dictionaries.*/
 public static final String DICTIONARIES_DIR_PROPERTY = JTEST+".rulewizard.dictionaries.dir";

 /** Property containing location where internal Jtest (server side) database should be created and be used.*/
 public static final String DATABASE_DIR_PROPERTY          = JTEST+".database.dir";
 /** Property containing location of the additional suffix in internal database url.*/
 public static final String DATABASE_URL_SUFFIX_PROPERTY   = JTEST+".database.url.suffix";
 /** Property containing number of threads to be used for storing results in the database.*/
 public static final String DATABASE_STORE_THREADS_PROPERTY= JTEST+".database.store.threads";
 /** Property indicating whether the database should be recreated.*/
 public static final String DATABASE_RECREATE_PROPERTY     = JTEST+".database.recreate";
 /** Property defining limit of the file pack size used Jtest/related analyzer pre-processing.*/
 public static final String PREANALYZE_PACK_LIMIT = JTEST+".preanalyze.simultaneous.processing.limit";
 /** Property defining limit of simultaneously performed analyzer pre-processing.*/
 public static final String PREANALYZE_POOL_LIMIT = JTEST+".preanalyze.simultaneous.processing.pool";
 
 /** Property including test executable and dtp test results.*/
 public static final String TECHSUPPORT_INCLUDE_TEST_OUTCOMES_PROPERTY= JTEST+".techsupport.include.testoutcomes";
 /** Property including report.xml file.*/
 public static final String TECHSUPPORT_INCLUDE_REPORT_XML_PROPERTY= JTEST+".techsupport.include.report";
 /** Property including coverage.xml file.*/
 public static final String TECHSUPPORT_INCLUDE_COVERAGE_XML_PROPERTY= JTEST+".techsupport.include.coverage";
 /** Property including metrics.xml file.*/
 public static final String TECHSUPPORT_INCLUDE_METRICS_XML_PROPERTY= JTEST+".techsupport.include.metrics";
 /** Property including configuration.*/
 public static final String TECHSUPPORT_INCLUDE_CONFIGURATION_PROPERTY= JTEST+".techsupport.include.configuration";
 /** Property including database.*/
 public static final String TECHSUPPORT_INCLUDE_DATABASE_PROPERTY= JTEST+".techsupport.include.database";

  /** Template to provide one or more file extensions identifying file(s) where particular suppression patterns should be applied.*/
 public static final String SUPPRESSION_PATTERN_FILE_EXT_PROPERTY_KEY= 
   "suppression{0}.file.ext"; //$NON-NLS-1$
  /** Template to identify comment used in the matching source file to suppress given violation.*/
  public static final String SUPPRESSION_PATTERN_COMMENT_PROPERTY_KEY= 
  "suppression{0}.comment"; //$NON-NLS-1$
 
  /** Template to provide suffix used in the matching source file to suppress given violation.*/
  public static final String SUPPRESSION_PATTERN_COMMENT_SUFFIX_PROPERTY_KEY= 
  "suppression{0}.comment.suffix"; //$NON-NLS-1$
 
 /** Template to provide flag indicating whether the suppression pattern can be found in block context only.*/
 public static final String SUPPRESSION_PATTERN_BLOCK_ONLY_PROPERTY_KEY= 
 "suppression{0}.block.only"; //$NON-NLS-1$

 /** Property enabling metric activity.*/
 public static final String METRICS_ANALYSER_ENABLED= "metrics.enabled"; //$NON-NLS-1$

 /** Property containing comma separated list of the ignored unresolved scopes/authors.
  * @deprecated */
 @Deprecated
 public static final String SCOPE_AUTHOR_PROPERTY= "scope.author"; //$NON-NLS-1$
 
 /** Separator of the arguments (ellipsis) */
 public static final String ARG_VALUES_SEPARATOR = ",";
 /** Escaped separator of the arguments (ellipsis) */
 public static final String ARG_VALUES_ENCODED_SEPARATOR = "&separator;";

 /** Ampersand in the argument values */
 public static final String ARG_VALUES_AMP = "&";
 /** Escaped ampersand in the argument values */
 public static final String ARG_VALUES_ENCODED_AMP = "&amp;";

 /** Property containing serialized Jtest/DTP release license string */
 public static final String PARASOFT_CONTROLLER_RELEASE_LICENSE= "parasoft.controller.license.release";

 /** Property containing name the Jtest Launcher IDE plugin */
 public static final String LAUNCHER_IDE_PROPERTY = JTEST+".launcher.ide";

 /** Jtest input filter property. */
 public static final String JTEST_INPUT_FILTER = JTEST+".input.filter";
 /** Jtest input filter files property. */
 public static final String JTEST_INPUT_FILTER_FILES = JTEST_INPUT_FILTER+".files";

 /** Disables engine version check. */
 public static final String DISABLE_ENGINE_VERSION_CHECK = JTEST+".engine.version.check.disabled";

 // -----------------------------------------------------------------------------
 // CONST
 //------------------------------------------------------------------------------

 public static final String EMPTY                 = "";
 /**
  * Pattern tokens. PATTERN_FILE is a prefix of PATTERN_PATH, so any parsing of a pattern has to
  * test for "**" before "*". Otherwise a path wildcard is read as two file wildcards.
  */
 public static final String PATTERN_CHAR          = "?";
 public static final String PATTERN_FILE          = "*";
 public static final String PATTERN_PATH          = "**";
 public static final String PATTERN_PATH_SEPARATOR = "/";
 /**
  * Fixed to '/', independent of the platform's File.separator. It must stay equal to
  * PATTERN_PATH_SEPARATOR.
  */
 public static final char PATTERN_PATH_SEPARATOR_CHAR = '/';
 /**
  * Five characters long. Strip it with PATTERN_PATH_PREFIX.length() rather than a fixed count, so
  * the two stay in step.
  */
 public static final String PATTERN_PATH_PREFIX   = "path:";
 /**
  * Alias of PATTERN_PATH, so it is "**" and follows any change to it.
  */
 public static final String PATTERN_ALL           = PATTERN_PATH;

 /**
  * A plain folder-name literal with no "jtest." prefix.
  */
 public static final String EXTERNAL_FOLDER_NAME  = "EXT"; //$NON-NLS-1$
}
