/*
 * Has no members; implementing it adds only the type itself.
 */
package com.ellelia.xtest.services.api;

public interface IParasoftService {
}
