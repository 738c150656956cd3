package com.ellelia.jtest.controller.api.configuration;

import com.ellelia.jtest.context.api.ITestingContext;
import com.ellelia.jtest.controller.api.exceptions.SetupFileRegistrationException;
import com.ellelia.xtest.common.api.IConsoleServiceContext;
import com.ellelia.xtest.configuration.api.ITestConfigurationServiceContext;
import com.ellelia.xtest.results.api.IResult;
import com.ellelia.xtest.results.api.IResultsServiceContext;

import java.io.File;
import java.util.List;
import java.util.Properties;

/**
 * An interface for the global settings of Jtest application.
 */
public interface IJtestApplicationContext extends ITestConfigurationServiceContext, IResultsServiceContext, IConsoleServiceContext{

  /**
   * Creates a new data provider.
   */
  public IDataElementsProvider createDataProvider();

  /**
   * Creates a new configuration context for rules.
   */
  public ITestConfigurationServiceContext createRulesConfigurationContext();

  /**
   * Extends this context with settings from properties.
   * @param props settings to be added to the context.
   */
  public void extendContextWithProperties(Properties props);

  /**
   * Determines whether application should fail when any violation is found.
   */
  public boolean failWhenViolationFound();

  /**
   * Returns the preference value for the given key.
   * @param key preference key.
   * @return preference value for the key.
   */
  public String getPreference(String key);

  /**
   * Returns the formatting preferences.
   */
  public Properties getFormattingPreferences();

  /**
   * Returns the decoded multiple preference values for the given key.
   * @param key preference key.
   * @return decoded preference values for the key.
   */
  public String[] getDecodedMultiplePreference(String key);

  /**
   * Returns the installation directory of Jtest.
   * @return installation directory of Jtest.
   */
  public String getInstallDir();

  /**
   * Returns raw data content for data providers.
   * @return raw data content for data providers.
   */
  public String[] getData();

  /**
   * Returns the location of the serialized testing context.
   * @return the location of the serialized testing context.
   */
  public String getSerializedContextLocation();

  /**
   * Returns the list of results encountered during setup.
   * @return the list of results encountered during setup.
   */
  public List<IResult> getSetupResults();

  /**
   * Returns the number of traversable files.
   * @return the number of traversable files.
   */
  public int getTestablesAmount();

  /**
   * Returns the number of all traversable files, including ones excluded from processing.
   * @return The number of all traversable files, including ones excluded from processing.
   */
  public int getFullTestablesAmount();

  /**
   * Returns the testing context (the tree of resources that is traversable by the application).
   * @return the testing context (the tree of resources that is traversable by the application).
   */
  public ITestingContext getTestingContext();

  /**
   * Determines whether contexts should be serialized.
   * @return whether contexts should be serialized.
   */
  public boolean isSerializeContext();

  /**
   * Sets the number of traversable files.
   * @param amount the number of traversable files.
   */
  public void setTestablesAmount(int amount);

  /**
   * Sets the number of all traversable files, including ones excluded from processing.
   * @param amount the number of all traversable files.
   */
  public void setFullTestablesAmount(int amount);

  /**
   * Sets the testing context (the tree of resources that is traversable by the application).
   * @param context testing context (the tree of resources that is traversable by the application).
   */
  public void setTestingContext(ITestingContext context);

  /**
   * Returns the amount of the classpath elements known to the context.
   * @return the amount of the classpath elements.
   */
  public int getClasspathAmount();

  /**
   * Sets the amount of the classpath elements known to the context.
   * @param amount classpath elements amount.
   */
  public void setClasspathAmount(int amount);

  /**
   * Registers setup problem file
   */
  public void registerSetupProblemFile(File file);

  /**
   * Returns setup problem file
   */
  public File getSetupProblemFile() throws SetupFileRegistrationException;
}
