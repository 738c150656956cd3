package com.ellelia.jtest.execution.runtime.api;

/**
 * Contains constants used to retrieve values from the coverage file
 * 
 */
public interface IRuntimeConsts {
	
	/**
	 * Unlike IAgentConsts.DEFAULT_RUNTIME_COVERAGE_NAME, this ends in an underscore, so the two
	 * strings cannot be used interchangeably.
	 */
	public static final String DEFAULT_RUNTIME_PREFIX = "runtime_coverage_";
	
	/**
	 * Constant to use with <code>Config</code> to retrieve a set of string properties
	 */
	String DATA_OUT_KEY = "JTEST.COVERAGE.OUT"; //$NON-NLS-1$
	
	/**
	 * Name of settings file and coverage judge type
	 */
	String SETTINGS_NAME = "runtime.settings"; //$NON-NLS-1$
	
	/**
	 * Name of system property that will print unmatched class names
	 */
	String PRINT_UNMATCHED_COVERAGE_SYSTEM_PROP = "_PRINT_UNMATCHED_COVERAGE_"; //$NON-NLS-1$
	
	/**
	 * Name of instrumentation data file and coverage judge type
	 */
	String INSTRUMENTATION_DATA = "instrumentation.data"; //$NON-NLS-1$
}
