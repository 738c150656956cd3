package com.ellelia.jtest.controller.api.analyzers;

import com.ellelia.jtest.context.api.IFile;
import com.ellelia.xtest.services.api.IParasoftService;
import com.ellelia.xtest.services.api.IParasoftServiceContext;
import com.ellelia.xtest.services.api.IParasoftServiceFactory;

/**
 * A service that calculates the base test name from a parameterized test name.
 */
public interface IParametrizedIDCreatorService extends IParasoftService {

  interface Factory
      extends IParasoftServiceFactory<IParametrizedIDCreatorService, IParasoftServiceContext> {
  }

  /**
   * Builds the base test name for one parameterized value of a test in testedFile.
   */
  String toBaseTestName( IFile testedFile, String baseTestName, String parameterizedValue, boolean asTestPack );
}
