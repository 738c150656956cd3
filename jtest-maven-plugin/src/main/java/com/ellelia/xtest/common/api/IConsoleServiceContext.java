/*
 * Declares no members; implementing it adds nothing but the type itself.
 */
package com.ellelia.xtest.common.api;

public interface IConsoleServiceContext {
}
