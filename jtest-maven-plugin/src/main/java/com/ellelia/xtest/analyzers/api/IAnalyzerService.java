/*
 * An interface with no members, so it only serves as a type.
 */
package com.ellelia.xtest.analyzers.api;

public interface IAnalyzerService {
}
