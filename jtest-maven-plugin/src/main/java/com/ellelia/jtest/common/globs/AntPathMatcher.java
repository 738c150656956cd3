package com.ellelia.jtest.common.globs;

import org.codehaus.plexus.util.SelectorUtils;

/**
 * Matches '/'-separated paths against Ant-style patterns ("**", "*", "?").
 */
public class AntPathMatcher
{
  public boolean match( String pattern, String path )
  {
    return SelectorUtils.matchPath( pattern, path, "/", true );
  }
}
