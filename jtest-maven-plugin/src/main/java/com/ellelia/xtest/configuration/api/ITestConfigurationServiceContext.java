/*
 * Declares no members, so any class may implement it freely.
 */
package com.ellelia.xtest.configuration.api;

public interface ITestConfigurationServiceContext {
}
