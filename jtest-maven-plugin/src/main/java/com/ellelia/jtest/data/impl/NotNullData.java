/*
 * Static helpers that replace null with an empty value: a non-null argument comes back unchanged,
 * and null gives the EMPTY string or a fresh, mutable, zero-capacity list or set.
 */
package com.ellelia.jtest.data.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class NotNullData
{
  protected static final transient String EMPTY = "";

  protected static String notNull( String sIn )
  {
    return sIn == null ? EMPTY : sIn;
  }

  protected static < T > List< T > notNull( List< T > listIn ) {
    return listIn == null ? new ArrayList< T >( 0 ) : listIn;
  }
  protected static < T > Set< T > notNull( Set< T > setIn ) {
    return setIn == null ? new HashSet< T >( 0 ) : setIn;
  }
  
}
