/*
 * Declares an interface with no members, so any class may implement it.
 */
package com.ellelia.jtest.controller.api.configuration;

public interface IDataElementsProvider {
}
