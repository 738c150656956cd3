/*
 * Constants and option descriptors for a Java coverage agent: JVM argument fragments, default file
 * and port values, and one descriptor per agent option. Each descriptor pairs the name sent to the
 * agent with a system property name prefixed by jtest.agent. and carries a default, either one
 * object or a list of strings. Because they are declared in an interface, all fields are
 * implicitly public, static and final, and the nested classes are public and static.
 */
package com.ellelia.jtest.execution.runtime.api;

import java.util.ArrayList;
import java.util.List;

public interface IAgentConsts {
  /**
   * JVM option that opens the java.base module's java.nio package to all unnamed modules, allowing
   * reflective access from classpath code.
   */
  String SUPPRESS_KRYO_WARN = "--add-opens=java.base/java.nio=ALL-UNNAMED";

  /**
   * These fragments begin with a space so they can be appended directly to an existing argument
   * string.
   */
  static final String AGENT_VM_ARG = " -javaagent:"; //$NON-NLS-1$
  
  /**
   * Has two %s slots, the quoted agent path and then the option string; formatting with a.jar and
   * port=8050 gives -javaagent:"a.jar"=port=8050 after the leading space.
   */
  static final String AGENT_VM_ARG_W_PARAMS_FORMAT = " -javaagent:\"%s\"=%s";
  
  public static final String DEFAULT_RUNTIME_COVERAGE_NAME = "runtime_coverage"; //$NON-NLS-1$
  
  public static final String DEFAULT_RUNTIME_COVERAGE_DIRECTORY = "runtime_coverage"; //$NON-NLS-1$

  public static final String DEFAULT_RUNTIME_COVERAGE_EXTENSION = ".data"; //$NON-NLS-1$
  
  /**
   * Evaluates to runtime_coverage.data.
   */
  public static final String DEFAULT_RUNTIME_FILENAME = DEFAULT_RUNTIME_COVERAGE_NAME+DEFAULT_RUNTIME_COVERAGE_EXTENSION;
  
  static final int AGENT_PORT_DEFAULT = 8050;
  
  static final int DEFAULT_AGENT_SERVER_START_DELAY = 0;
  
  static final String AGENT_RELATIVE_PATH = "integration/coverage/agent.jar"; //$NON-NLS-1$
  
  public static final String ARG_SEPARATOR = ",";
  
  /**
   * Holds the same comma value as ARG_SEPARATOR.
   */
  public static final String PROPERTY_SEPARATOR = ",";

  public static final String ARG_VALUES_SEPARATOR = ";";
  
  public static final String ARG_EQUALS = "=";
  
  static final IAgentConsts.AgentParam SETTINGS_PARAM = new IAgentConsts.AgentParam( "settings", null); //$NON-NLS-1$
  
  /**
   * This is the only list option with a non-empty default, a single ** pattern; the other list
   * options pass null and so default to an empty list.
   */
  static final IAgentConsts.AgentListParam INCLUDES_PARAM = new IAgentConsts.AgentListParam( "includes", new String [] { "**" } ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentListParam EXCLUDES_PARAM = new IAgentConsts.AgentListParam( "excludes", null ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentListParam TEST_INCLUDES_PARAM = new IAgentConsts.AgentListParam( "testIncludes", null ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentListParam TEST_EXCLUDES_PARAM = new IAgentConsts.AgentListParam( "testExcludes", null ); //$NON-NLS-1$

  static final IAgentConsts.AgentParam METADATA_PARAM = new IAgentConsts.AgentParam( "metadata", null ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam RUNTIME_DATA_PARAM = new IAgentConsts.AgentParam( "runtimeData", DEFAULT_RUNTIME_COVERAGE_NAME ); //$NON-NLS-1$
  
  /**
   * The default is an Integer object wrapping 8050 rather than an int, because defaults() returns
   * Object.
   */
  static final IAgentConsts.AgentParam PORT = new IAgentConsts.AgentParam( "port", new Integer( AGENT_PORT_DEFAULT ) ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam DEBUG = new IAgentConsts.AgentParam( "debug", Boolean.FALSE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam SILENT_MODE = new IAgentConsts.AgentParam( "silentMode", Boolean.FALSE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam ASSOCIATE_TESTS_WITH_COVERAGE = new IAgentConsts.AgentParam( "associateTestsWithCoverage", Boolean.TRUE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam AUTOSTART = new IAgentConsts.AgentParam( "autostart", Boolean.TRUE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam SHUTDOWN_HELPER = new IAgentConsts.AgentParam( "shutdownHelper", Boolean.TRUE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam SERVER_ENABLED = new IAgentConsts.AgentParam( "serverEnabled", Boolean.TRUE ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam AGENT_SERVER_START_DELAY = new IAgentConsts.AgentParam( "agentServerStartDelay", new Integer( DEFAULT_AGENT_SERVER_START_DELAY ) ); //$NON-NLS-1$
  
  static final IAgentConsts.AgentParam RUNTIME_COVERAGE_HANDLER = new IAgentConsts.AgentParam( "runtimeCoverageHandler", Boolean.TRUE ); //$NON-NLS-1$

  static final IAgentConsts.AgentParam MULTISESSION_COVERAGE_ENABLED = new IAgentConsts.AgentParam( "enableMultiuserCoverage", Boolean.FALSE ); //$NON-NLS-1$
    
  static final IAgentConsts.AgentParam PRINT_UNMATCHED_COVERAGE = new IAgentConsts.AgentParam( "printUnmatchedCoverage", Boolean.FALSE ); //$NON-NLS-1$

  static final IAgentConsts.AgentParam COLLECT_TEST_COVERAGE = new IAgentConsts.AgentParam( "collectTestCoverage", Boolean.FALSE ); //$NON-NLS-1$
  
  public static final IAgentConsts.AgentParam AUTODETECT_TEST_CLASS = new IAgentConsts.AgentParam( "autodetectTestClass", Boolean.FALSE ); //$NON-NLS-1$
  
  public static final AgentListParam BEGIN_TEST_ID = new AgentListParam( "testId", null ); //$NON-NLS-1$
  
  public static final AgentListParam BEGIN_TESTCASE_ID = new AgentListParam( "testcaseId", null ); //$NON-NLS-1$
  
  public abstract class AbstractAgentParam {
    
   /**
    * Prefix for the system property name; for example, the option port maps to the property
    * jtest.agent.port.
    */
   private static final String _PROPERTY_PREFIX = "jtest.agent."; //$NON-NLS-1$

   private final String _arg; // arg sent to agent
   
   private final String _property; // arg fetched from system property

   /**
    * The constructor is package-private, so only classes in this package, such as the two
    * subclasses here, can extend it.
    */
   AbstractAgentParam( final String name )
   {
     _arg = name;
     _property = new StringBuffer(_PROPERTY_PREFIX).append(name).toString();
   }

   public String name()
   {
     return _arg;
   }

   public String property()
   {
     return _property;
   }

 }
 
 /**
  * Option with a single default object of any type, returned unchanged and possibly null.
  */
 public class AgentParam extends AbstractAgentParam
 {
	 
  private final Object _default;

  public AgentParam( final String name, final Object defaultValue)
  {
      super( name );
    _default = defaultValue;
  }

  public Object defaults()
  {
    return _default;
  }
 }

 public class AgentListParam extends AbstractAgentParam
 {
   private final List _defaults = new ArrayList();
 
   /**
    * Copies the array's elements into the list in order; a null array leaves the list empty rather
    * than null.
    */
   public AgentListParam( final String name, final String[] defaults)
   {
     super( name );
     if( defaults != null)
     for( int i=0; i<defaults.length; i++)
       _defaults.add( defaults[i]);
   }
 
   /**
    * Returns the internal list itself, not a copy; since descriptors are shared static constants,
    * adding to it changes the default for every user.
    */
   public List defaults()
   {
     return _defaults;
   }
 }
}
