/*
 * Immutable holder of the progress units given to each scope. getProgressDistribution computes the
 * shares from fixed weights: 6 for project files, 4 for complete, 2 for self input, and 1 each for
 * classpath and execution outcomes. It uses integer division, and the remainder goes to the
 * project-files share.
 */
package com.ellelia.jtest.controller.api.analyzers;

/**
 * Indicates how much progress unity every scope
 * was allocated.
 */
class ProgressDistribution implements IAnalyzerAttacherService.IProgressDistribution {

  private final int _selfInput;
  private final int _complete;
  private final int _classpath;
  private final int _executionOutcomes;
  private final int _projectFilesFiltered;

  /**
   * Parameter order differs from the getter order; callers must pass classpath first and selfInput
   * last.
   */
  public ProgressDistribution( int classpath, int projectFilesFiltered, int executionOutcomes, int complete,
      int selfInput ) {
    _projectFilesFiltered = projectFilesFiltered;
    _executionOutcomes = executionOutcomes;
    _complete = complete;
    _classpath = classpath;
    _selfInput = selfInput;
  }

  @Override
  public int getSelfInput() {
    return _selfInput;
  }

  @Override
  public int getComplete() {
    return _complete;
  }

  @Override
  public int getClasspath() {
    return _classpath;
  }

  @Override
  public int getExecutionOutcomes() {
    return _executionOutcomes;
  }

  @Override
  public int getProjectFilesFiltered() {
    return _projectFilesFiltered;
  }

  public static ProgressDistribution getProgressDistribution( boolean classpath, boolean projectFilesFiltered,
      boolean executionOutcomes, boolean complete, boolean selfInput, int unity ) {
    int weightSum = 0;
    weightSum += projectFilesFiltered ? 6 : 0;
    weightSum += executionOutcomes ? 1 : 0;
    weightSum += complete ? 4 : 0;
    weightSum += classpath ? 1 : 0;
    weightSum += selfInput ? 2 : 0;
    // Returning early also avoids dividing by zero below.
    if( weightSum == 0 ) {
      // nothing? just return nothing
      return new ProgressDistribution( 0, 0, 0, 0, 0 );
    }
    int unitPerWeight = unity / weightSum;
    int remainder = unity % weightSum;
    // With all flags set and unity 100, weightSum is 14, unitPerWeight 7 and remainder 2. That
    // gives classpath 7, project 44, execution 7, complete 28 and self 14, which sum to 100. The
    // remainder is added even when projectFilesFiltered is false, so the shares always sum to
    // unity.
    return new ProgressDistribution( ( classpath ? 1 : 0 ) * unitPerWeight, ( projectFilesFiltered
                                                                                                        ? 6 : 0 )
                                                                                                    * unitPerWeight
                                                                                                        + remainder,
                                                              ( executionOutcomes ? 1 : 0 ) * unitPerWeight,
                                                              ( complete ? 4 : 0 ) * unitPerWeight,
                                                              ( selfInput ? 2 : 0 ) * unitPerWeight );
  }
}
