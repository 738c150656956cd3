package com.ellelia.jtest.controller.api.configuration;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * This enum maps the command line arguments into property keys.
 */
public enum EArgToProperty
{

  CONFIGURATION( "config", "jtest.configuration", EArgType.ONE_VALUE ),
  DATA( "data", "jtest.data", EArgType.MULTIPLE_VALUE, EArgType.FILE_VALUE ),
  DATAUPDATE( "data.update", "jtest.data.update", EArgType.MULTIPLE_VALUE ),

  LOCALSETTINGS( "localsettings", "jtest.localsettings", EArgType.MULTIPLE_VALUE, EArgType.FILE_VALUE ),

  SETTINGS( "settings", "jtest.settings", EArgType.MULTIPLE_VALUE, EArgType.FILE_VALUE ),
  PROPERTY( "property", "jtest.settings.property", EArgType.MULTIPLE_VALUE ),
  RESOURCE( "resource", "jtest.resource", EArgType.MULTIPLE_VALUE ),
  REPORT( "report", "report.location", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),
  PUBLISH( "publish", "report.dtp.publish", EArgType.BOOLEAN_VALUE ),
  LISTCONFIGS( "listconfigs", "jtest.listconfigs", EArgType.OPTIONAL_ONE_VALUE ),
  SHOWSETTINGS( "showsettings", "jtest.showsettings", EArgType.BOOLEAN_VALUE ),
  FAIL( "fail", "jtest.fail", EArgType.BOOLEAN_VALUE ),
  SHOWDETAILS( "showdetails", "jtest.showdetails", EArgType.BOOLEAN_VALUE ),
  ENCODEPASS( "encodepass", "jtest.encodepass", EArgType.OPTIONAL_ONE_VALUE ),
  INCLUDE( "include", "jtest.include", EArgType.MULTIPLE_VALUE ),
  EXCLUDE( "exclude", "jtest.exclude", EArgType.MULTIPLE_VALUE ),
  AUTOCONFIG( "autoconfig", "jtest.autoconfig", EArgType.ONE_VALUE ),
  MACHINEID( "machineid", "jtest.machineid", EArgType.BOOLEAN_VALUE ),
  STATICCOVERAGE( "staticcoverage", "jtest.staticcoverage", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),
  RUNTIMECOVERAGE( "runtimecoverage", "jtest.runtimecoverage", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),

  PROJECT_LOCATION( "project.location", "jtest.project.location", EArgType.ONE_VALUE ),
  PROJECT_NAME( "project.name", "jtest.project.name", EArgType.ONE_VALUE ),
  PROJECT_ENCODING( "project.encoding", "jtest.project.encoding", EArgType.ONE_VALUE ),
  PROJECT_SOURCEPATH( "project.sourcepath", "jtest.project.sourcepath", EArgType.MULTIPLE_VALUE ),
  PROJECT_SOURCELEVEL( "project.sourcelevel", "jtest.project.sourcelevel", EArgType.ONE_VALUE ),
  PROJECT_CLASSPATH( "project.classpath", "jtest.project.classpath", EArgType.ONE_VALUE ),
  PROJECT_CLASSPATH_JARS( "project.classpath.jars.dir", "jtest.project.classpath.jars.dir",
                          EArgType.MULTIPLE_VALUE ),
  PROJECT_JAVAHOME( "project.javahome", "jtest.project.javahome", EArgType.ONE_VALUE ),
  PROJECT_JUNITOUTCOMES( "project.junit.outcomes", "jtest.project.junit.outcomes", EArgType.MULTIPLE_VALUE ),

  PROJECT_COMPILATION_CLASSES( "project.compilation.classes", "jtest.project.compilation.classes",
                               EArgType.ONE_VALUE ),

  /**
   * This constant and HOME use the one-key constructor, so their command line switch is just "-".
   */
  @Deprecated JTESTHOME( "jtest.jtesthome", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),
  HOME( "jtest.home", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),
  WORKSPACE_DIR( "workspace", "jtest.workspace.dir", EArgType.ONE_VALUE, EArgType.FILE_VALUE ),

  RUNTIME_CMDLINE( "runtime.command_line", EArgType.ONE_VALUE ),
  LAUNCHER_IDE( "jtest.launcher.ide", EArgType.ONE_VALUE );

  /**
   * Prefix of command line switches.
   */
  public static final String ARG_CHAR = "-"; //$NON-NLS-1$

  //note: is just "-" for properties that do not have a command line argument
  private final String _sCmdlineArg;
  private final String _sPropertyKey;

  /**
   * Every value-count type can be combined with FILE_VALUE. The switches that take no value are
   * BOOLEAN_VALUE (isBooleanFlag()).
   */
  private enum EArgType {
    ONE_VALUE, MULTIPLE_VALUE, NO_VALUE, BOOLEAN_VALUE,
    // argument whose value may be omitted
    OPTIONAL_ONE_VALUE,
    // type for arguments whose values are files
    FILE_VALUE
  }

  private final EnumSet<EArgType> _types;

  /**
   * For properties with no command line switch; getCmdlineArg then returns "-".
   */
  private EArgToProperty( String sPropertyKey, EArgType... types )
  {
    this( "", sPropertyKey, types ); //$NON-NLS-1$
  }

  private EArgToProperty( String sArg, String sPropertyKey, EArgType... types )
  {
    _sCmdlineArg = new StringBuilder( ARG_CHAR ).append( sArg ).toString();
    _sPropertyKey = sPropertyKey;
    // EnumSet.copyOf throws IllegalArgumentException on an empty collection, so every constant
    // must list at least one type.
    _types = EnumSet.copyOf( Arrays.asList( types ) );
  }

  public String getCmdlineArg()
  {
    return _sCmdlineArg;
  }

  public String getPropertyKey()
  {
    return _sPropertyKey;
  }

  /**
   * Returns true whether this command line argument has multiple values.
   * @return whether the value is multiple
   */
  public boolean isMultiple()
  {
    return _types.contains( EArgType.MULTIPLE_VALUE );
  }

  /**
   * Returns true whether this command line argument is just a flag. A flag command line argument is a argument that does not have a
   * value but rather marks something
   * @return whether the argument is a flag
   */
  public boolean isFlag()
  {
    return _types.contains( EArgType.NO_VALUE );
  }

  // this is special case for arguments like: -listconfigs and -encodepass
  public boolean isOptional()
  {
    return _types.contains( EArgType.OPTIONAL_ONE_VALUE );
  }

  /**
   * Returns true whether this command line argument is a boolean flag. A boolean flag command line argument is a argument that does
   * not have a value but its presence has a true meaning and false otherwise.
   * @return whether the argument is a boolean flag
   */
  public boolean isBooleanFlag()
  {
    return _types.contains( EArgType.BOOLEAN_VALUE );
  }

  /**
   * Returns true whether this command line argument has value(s) that represent file/s.
   */
  public boolean isFile()
  {
    return _types.contains( EArgType.FILE_VALUE );
  }

  /**
   * Escapes "&" as "&amp;" and replaces every match of the separator with "&separator;".
   */
  public static String encodeMultiplePart( String sStr, String sSeparator )
  {
    // "&" is escaped first so the inserted "&separator;" stays intact. sSeparator is matched as a
    // regular expression. Example with ",": "a&b,c" becomes "a&amp;b&separator;c".
    return sStr.replaceAll( "&", "&amp;" ).replaceAll( sSeparator, "&separator;" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * Reverses encodeMultiplePart( String sStr, String sSeparator )
   */
  public static String decodeMultiplePart( String sStr, String sSeparator )
  {
    // Here sSeparator is put back literally. A round trip holds for separators without regular
    // expression metacharacters.
    return sStr.replace( "&separator;", sSeparator ).replaceAll( "&amp;", "&" ); //$NON-NLS-1$ //$NON-NLS-2$
    // note: always replace the "&" after "&separator;" has been replaced -> the first one is the &separator's &
  }

  // these are the chars that are skipped when comparing command line args that start with "-"
  private static final String[] _CMD_LINE_SWITCH_CHARS_TO_SKIP = { "-", "_" };

  /**
   * Convert given command line switch to standard form. Standard form of command line switch contains only one "-" at the begginig
   * and is lower cased. Empty string or null are returned as they are. Not switch strings (those that do not start with "-"), are
   * returned as they are.
   * @param sArg argument to clean
   * @return clean form of the given argument
   */
  public static String cleanCmdLineArg( String sArg )
  {
    if( sArg == null || sArg.length() == 0 )
    {
      return sArg;
    }

    // Checked before trimming, so " -x" with a leading space is returned unchanged.
    if( !sArg.startsWith( "-" ) ) //$NON-NLS-1$
    {
      return sArg;
    }

    // All "-" and "_" are dropped, including inner ones, while "." is kept: "--Data_Update" gives
    // "-dataupdate" and "-project.location" stays as is.
    String sRet = sArg.trim().toLowerCase();
    for( String sC : _CMD_LINE_SWITCH_CHARS_TO_SKIP )
    {
      sRet = sRet.replaceAll( sC, "" ); //$NON-NLS-1$
    }

    return "-" + sRet; //$NON-NLS-1$
  }

}
