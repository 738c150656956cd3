/*
 * Value object describing a classpath project: the constructor swaps null arguments for empty
 * values through NotNullData and stamps the build id and schema version from BuildIdConsts. The
 * getters hand out reports and compilations as copies. Equality and hashing use the name,
 * location, type and both sets, but ignore the build id and the schema version.
 */
package com.ellelia.jtest.data.impl;

import com.ellelia.jtest.data.api.BuildIdConsts;
import com.ellelia.jtest.data.api.ICompilationData;
import com.ellelia.jtest.data.api.IProjectData;
import com.ellelia.jtest.data.api.IReportData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Contains data about a project
 * 
 */
public class ProjectData
  extends NotNullData
  implements IProjectData
{
  /**
   * project name
   */
  private final String name;
  
  private final String location;
  
  private final String type = "classpath_project";
  
  private final String build_id;
  
  private final String schema_version;
  
  /**
   * Test reports of the project
   */
  private Set<TestReportsData> testoutcomes = new HashSet<TestReportsData>();
  
  private Set<CompilationData> compilations = new HashSet<CompilationData>();

  /**
   * When the raw Set parameters are non-null they are stored as passed, so later changes by the
   * caller show through in equals and in the copies the getters make.
   */
  public ProjectData( String sName, Set reports, Set compilations, String location )
  {
    this.name = notNull( sName );
    this.compilations = notNull( compilations ); 
    this.testoutcomes = notNull( reports );
    this.location = notNull( location );
    this.build_id = BuildIdConsts.CURRENT_BUILD_ID;
    this.schema_version = BuildIdConsts.SCHEMA_VERSION;
  }
  
  public String getBuildId() {
	  return build_id;
  }
  
  /**
   * Returns a new HashSet on each call, so callers can modify the result without touching this
   * project's set.
   */
  public Set<ICompilationData> getCompilations() 
  {
      return compilations == null ? Collections.emptySet() : new HashSet<ICompilationData>(compilations);
  }
  
  public String getLocation() {
	 return location;
  }
  
  public String getName() {
	  return name;
  }
  
  public Set<IReportData> getReports()
  {
      return testoutcomes == null ? Collections.emptySet() : new HashSet<IReportData>(testoutcomes);
  }
  
  public String getSchemeVersion()
  {
      return schema_version;
  }

  @Override
public boolean equals( Object o )
  {
    if( !( o instanceof ProjectData ) )
      return false;

    final ProjectData pd = (ProjectData) o;
    return location.equals( pd.location ) && 
    	name.equals(pd.name) &&
    	type.equals(pd.type) &&
        testoutcomes.equals(pd.testoutcomes)  &&
        compilations.equals(pd.compilations);
  }

  @Override
public int hashCode()
  {
	  // Hashes the same five fields that equals compares, so equal objects get equal hash codes.
	  return Arrays.hashCode(new Object[]{name, location, type, testoutcomes, compilations});
  }
}
