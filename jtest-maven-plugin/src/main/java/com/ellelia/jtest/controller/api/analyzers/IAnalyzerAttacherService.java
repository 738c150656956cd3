/*
 * Interface for a service that attaches analyzers to inputs grouped by scope. addAnalyzer on the
 * IAnalyzerAttacher returned by getAttacherFor registers an analyzer for one ScopeType. attachAll
 * takes the inputs of four scopes, a progress monitor and further options, and returns the
 * results. ProgressDistributionFactory splits a total of progress units across the enabled scopes
 * by delegating to ProgressDistribution.
 */
package com.ellelia.jtest.controller.api.analyzers;

import com.ellelia.xtest.analyzers.api.IAnalyzerService;
import com.ellelia.xtest.common.api.ITestableInput;
import com.ellelia.xtest.common.api.progress.IProgressMonitor;
import com.ellelia.xtest.results.api.IResult;
import com.ellelia.xtest.services.api.IParasoftService;
import com.ellelia.xtest.services.api.IParasoftServiceContext;
import com.ellelia.xtest.services.api.IParasoftServiceFactory;

/**
 * Builds compatible analyzers and attach them to their inputs
 */
public interface IAnalyzerAttacherService
    extends IParasoftService
{
  /**
   * Factory type through which this service is created with a service context.
   */
  interface Factory
      extends
      IParasoftServiceFactory<IAnalyzerAttacherService, IParasoftServiceContext>
  {}

  /**
   * Five scopes; SELF_INPUT has no matching input parameter in attachAll.
   */
  enum ScopeType
  {
    /** input refers to project files */
    PROJECT_FILES_FILTERED,
    /** input refers to files present on execution */
    EXECUTION_OUTCOMES,
    /** input refers to complete input */
    COMPLETE,
    /** input refers to classpath */
    CLASSPATH,
    /** input refers to own analyzer input */
    SELF_INPUT,
  }

  interface IAnalyzerAttacher
  {
    /**
     * Adds the analyzer to this scope
     */
    void addAnalyzer( IAnalyzerService analyzer );
  }

  Iterable<IResult> attachAll(
                               Iterable<ITestableInput> projectFilesFiltered,
                               Iterable<ITestableInput> executionOutcomes,
                               Iterable<ITestableInput> complete,
                               Iterable<ITestableInput> classpath,
                               IProgressMonitor pm,
                               int inputKind,
                               int level,
                               int resultVisibility,
                               Object analyzerAttacherOpaqueParameter );

  int getNumberOfTraceableAnalyzers();

  /**
   * Gives the attacher that collects analyzers for one scope.
   */
  IAnalyzerAttacher getAttacherFor( ScopeType type );

  class ProgressDistributionFactory
  {
    public static IProgressDistribution createDistributionFor( boolean classpath,
                                                               boolean complete,
                                                               boolean projectFilesFiltered,
                                                               boolean executionOutcomes,
                                                               boolean selfInput,
                                                               int unity )
    {
      // Arguments are reordered here because getProgressDistribution takes projectFilesFiltered
      // and executionOutcomes before complete, while this method takes complete second.
      return ProgressDistribution.getProgressDistribution( classpath,
                                                           projectFilesFiltered,
                                                           executionOutcomes,
                                                           complete,
                                                           selfInput,
                                                           unity );
    }
  }

  /**
   * This interface indicates how much progress unity every scope
   * was allocated.
   */
  public interface IProgressDistribution
  {

    public int getSelfInput();

    public int getComplete();

    public int getClasspath();

    public int getExecutionOutcomes();

    public int getProjectFilesFiltered();
  }
}
