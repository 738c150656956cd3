/*
 * Holds a report type and its file list, each passed through the inherited notNull. Equality and
 * hashing rest on these two values alone.
 */
package com.ellelia.jtest.data.impl;

import com.ellelia.jtest.data.api.IReportData;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Test outcomes of one type and the files holding them. Equal by content, whatever the subclass.
 */
public class TestReportsData
  extends NotNullData
  implements IReportData, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String type;

  private final List<String> files;

  public TestReportsData( String type, List<String> files )
  {
    this.type = notNull( type );
    this.files = notNull( files );
  }

  public String getType()
  {
    return type;
  }

  public List<String> getFiles()
  {
    return files;
  }

  @Override
  public boolean equals( Object o )
  {
    // Any subclass counts, so a TestOutcome equals a PluginTestOutcomes of the same type and
    // files; null gives false.
    if( !( o instanceof TestReportsData ) )
      return false;

    final TestReportsData trd = (TestReportsData) o;
    return type.equals( trd.type ) && files.equals( trd.files );
  }

  @Override
  public int hashCode()
  {
    // Hashes the same two fields that equals compares, keeping equal objects' hashes equal.
    return Arrays.hashCode( new Object[] { type, files } );
  }
}
