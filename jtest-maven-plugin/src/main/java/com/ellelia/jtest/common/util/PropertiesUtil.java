package com.ellelia.jtest.common.util;

import com.ellelia.jtest.execution.runtime.api.IAgentConsts;

import java.util.List;
import java.util.Properties;

public class PropertiesUtil
{
  private PropertiesUtil()
  {
    // Only static methods are supported
  }

  /**
   * Stores the values under sKey joined by IAgentConsts.PROPERTY_SEPARATOR; an empty list stores
   * "".
   */
  public static void addListProperty( Properties properties, String sKey, List<String> values )
  {
    StringBuilder sb = new StringBuilder();
    String separator = "";
    for( String value : values )
    {
      sb.append( separator ).append( value );
      separator = IAgentConsts.PROPERTY_SEPARATOR;
    }
    properties.setProperty( sKey, sb.toString() );
  }
}
