package com.ellelia.jtest.plugin.maven.inspect;

import com.ellelia.jtest.plugin.maven.naming.INamingCreator;

import java.util.Arrays;

import org.apache.maven.project.MavenProject;

/**
 * Key of an inspected project: its Jtest name and its Maven coordinates. Equal by content, so a key
 * made again for the same project with the same naming finds it.
 */
public class BuildArtifact {

  private final String _name;
  private final String _groupId;
  private final String _artifactId;
  private final String _version;

  public BuildArtifact(INamingCreator namingCreator, MavenProject project) {
    _name = namingCreator.createName(project);
    _groupId = project.getGroupId();
    _artifactId = project.getArtifactId();
    _version = project.getVersion();
  }

  public String getName() {
    return _name;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BuildArtifact)) {
      return false;
    }
    return Arrays.equals(contents(), ((BuildArtifact) o).contents());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(contents());
  }

  private Object[] contents() {
    return new Object[] { _name, _groupId, _artifactId, _version };
  }
}
