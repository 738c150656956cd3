package com.ellelia.jtest.controller.api.configuration;

/**
 * Base filenames. All but COVERAGE_XML leave out the suffix, which has to be appended before use.
 * COVERAGE_XML is already a complete name.
 */
public interface ICoverageConsts
{
 /** Static coverage metadata filename (without suffix) */
 public static final String COVERAGE_METADATA               = "coverage.metadata"; //$NON-NLS-1$
 /** Runtime coverage data filename (without suffix) */
 public static final String COVERAGE_RUNTIME_DATA           = "coverage.runtime"; //$NON-NLS-1$
 /** Coverage instrumentation data filename */
 public static final String COVERAGE_INSTRUMENTATION_DATA   = "coverage.runtime"; //$NON-NLS-1$
 /** Coverage xml coverage report filename */
 public static final String COVERAGE_XML                    = "coverage.xml"; //$NON-NLS-1$
}
