/*
 * Holds one compilation's settings in final fields and exposes them through the ICompilationData
 * getters. Each reference argument passes through the inherited notNull when the object is built.
 * Equality and hashing both read the single array built by contents(), so the two stay consistent.
 */
package com.ellelia.jtest.data.impl;

import com.ellelia.jtest.data.api.ICompilationData;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Contains data about one compilation of a project. Equal by content.
 */
public class CompilationData
  extends NotNullData
  implements ICompilationData, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String id;

  private final String encoding;

  private final String sourcelevel;

  private final List<String> sourcepath;

  private final List<String> includes;

  private final List<String> excludes;

  private final List<String> tests;

  private final List<String> binarypath;

  private final List<String> classpath;

  private final List<String> bootpath;

  private final boolean override;

  public CompilationData( String id, String encoding, String sourcelevel, List<String> sourcepath,
                          List<String> includes, List<String> excludes, List<String> tests,
                          List<String> binarypath, List<String> classpath, List<String> bootpath,
                          boolean override )
  {
    // The primitive override needs no such check and is stored as given.
    this.id = notNull( id );
    this.encoding = notNull( encoding );
    this.sourcelevel = notNull( sourcelevel );
    this.sourcepath = notNull( sourcepath );
    this.includes = notNull( includes );
    this.excludes = notNull( excludes );
    this.tests = notNull( tests );
    this.binarypath = notNull( binarypath );
    this.classpath = notNull( classpath );
    this.bootpath = notNull( bootpath );
    this.override = override;
  }

  public String getId()
  {
    return id;
  }

  public String getEncoding()
  {
    return encoding;
  }

  public String getSourcelevel()
  {
    return sourcelevel;
  }

  public List<String> getSourcepath()
  {
    return sourcepath;
  }

  public List<String> getIncludes()
  {
    return includes;
  }

  public List<String> getExcludes()
  {
    return excludes;
  }

  public List<String> getTests()
  {
    return tests;
  }

  public List<String> getBinarypath()
  {
    return binarypath;
  }

  public List<String> getClasspath()
  {
    return classpath;
  }

  public List<String> getBootpath()
  {
    return bootpath;
  }

  public boolean getOverride()
  {
    return override;
  }

  @Override
  public boolean equals( Object o )
  {
    // instanceof also gives false for null. It lets a subclass such as PluginCompilation equal a
    // plain CompilationData with the same contents.
    if( !( o instanceof CompilationData ) )
      return false;

    final CompilationData cd = (CompilationData) o;
    // Arrays.equals compares element by element with equals, so two list fields match when their
    // elements match in order, whatever List class holds them.
    return Arrays.equals( contents(), cd.contents() );
  }

  @Override
  public int hashCode()
  {
    // Uses the same array as equals, so equal objects get equal hashes.
    return Arrays.hashCode( contents() );
  }

  private Object[] contents()
  {
    // override is boxed to fit the Object array. A new field must be added here, or equals and
    // hashCode will ignore it.
    return new Object[] { id, encoding, sourcelevel, sourcepath, includes, excludes, tests, binarypath,
      classpath, bootpath, Boolean.valueOf( override ) };
  }
}
