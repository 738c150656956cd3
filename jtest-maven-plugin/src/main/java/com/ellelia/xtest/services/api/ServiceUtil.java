package com.ellelia.xtest.services.api;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Looks services up through {@link ServiceLoader}.
 */
public final class ServiceUtil {

  private ServiceUtil() {
  }

  /**
   * @return the first registered implementation of type, or null when there is none.
   */
  public static <T> T getService(Class<T> type) {
    Iterator<T> it = ServiceLoader.load(type).iterator();
    return it.hasNext() ? it.next() : null;
  }
}
