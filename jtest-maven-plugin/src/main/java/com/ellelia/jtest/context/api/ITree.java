/*
 * Declares an interface with no members, so any class may implement it.
 */
package com.ellelia.jtest.context.api;

public interface ITree {
}
