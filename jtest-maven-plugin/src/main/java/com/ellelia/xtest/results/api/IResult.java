/*
 * An interface with no members; it only serves as a type.
 */
package com.ellelia.xtest.results.api;

public interface IResult {
}
