package com.ellelia.jtest.common.license;

import com.ellelia.jtest.common.api.IJtestApplicationService;

/**
 * Registered in the test resources' META-INF/services, so ServiceUtil finds it.
 */
public class NetBeansApplicationService implements IJtestApplicationService {

  @Override
  public EIDEType getIDEType() {
    return EIDEType.NetBeans;
  }
}
