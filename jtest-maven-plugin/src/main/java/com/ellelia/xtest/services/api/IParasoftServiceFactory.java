package com.ellelia.xtest.services.api;

/**
 * Creates services of type S for contexts of type C.
 */
public interface IParasoftServiceFactory<S, C> {
}
