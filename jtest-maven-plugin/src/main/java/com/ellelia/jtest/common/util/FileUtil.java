/*
 * Static helpers for file paths and directories, none of which keep state except one shared
 * timestamp formatter. getExtension and generateTemporaryPath only build strings, while
 * recursiveDelete, getConfigDir and getRuntimeFilesDir change the disk. getRuntimeFilesDir builds
 * on getConfigDir, which makes the per-user directory under user.home. The two public
 * toCanonicalPaths overloads pass their input through one generic loop that calls toCanonicalPath
 * on each entry.
 */
package com.ellelia.jtest.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FileUtil
{
  public static String LST = "lst";

  /**
   * Name of the subdirectory that getRuntimeFilesDir creates inside the per-user config directory.
   */
  private static String DEFAULT_RUNTIME_COVERAGE_DIRECTORY = "runtime_coverage";

  /**
   * One formatter instance is shared by every generateTemporaryPath call that asks for a date
   * suffix.
   */
  private final static DateFormat _DATE_FORMAT = new SimpleDateFormat( "yyyyMMdd-HHmmss" );
  private final static String _CONFIG_DIR_NAME = ".jtest";

  private FileUtil()
  {
    // Only static methods are supported
  }

  public static String getExtension( String fileName )
  {
    if( null != fileName )
    {
      int dotIndex = fileName.lastIndexOf( '.' );
      // A dot at index 0 or at the very end gives no extension, so ".profile" and "a." return
      // null, while "a.tar.gz" returns "gz".
      if( dotIndex > 0 && dotIndex < fileName.length() - 1 )
      {
        return fileName.substring( dotIndex + 1 );
      }
    }
    return null;
  }

  /**
   * The path is built as a string only and nothing is created on disk; location must be non-null
   * because getAbsolutePath is called on it.
   */
  public static String generateTemporaryPath( File location, String baseName,
                                              String extension, boolean appendDate )
  {
    StringBuilder sb = new StringBuilder();

    sb.append( location.getAbsolutePath() );
    sb.append( File.separatorChar );
    sb.append( baseName );

    // With both options on, the result is location, separator, baseName, then "." and the
    // timestamp, then "." and the extension.
    if( appendDate )
    {
      sb.append( "." );
      Calendar cal = new GregorianCalendar();
      sb.append( _DATE_FORMAT.format( cal.getTime() ) );
    }

    if( extension != null )
    {
      sb.append( "." );
      sb.append( extension );
    }

    return sb.toString();
  }

  public static void recursiveDelete( File fileToDelete )
  {
    if( !fileToDelete.exists() )
    {
      return;
    }
    if( fileToDelete.isDirectory() )
    {
      File[] files = fileToDelete.listFiles();
      // Children are deleted before their directory because File.delete does not remove a
      // non-empty directory; listFiles returns null on an I/O error, and then only the final
      // delete is tried.
      if( files != null )
      {
        for( File subfile : files )
        {
          recursiveDelete( subfile );
        }
      }
    }
    fileToDelete.delete();
  }

  public static File getConfigDir()
  {
    String homeDirPath = System.getProperty( "user.home" );
    // Returns null when user.home is unset, so callers such as getRuntimeFilesDir can receive
    // null.
    if( homeDirPath == null )
    {
      return null;
    }
    File configDir = new File( homeDirPath, _CONFIG_DIR_NAME );
    if( configDir.exists() )
    {
      // A plain file sitting at the config path is removed and replaced by a directory; mkdir
      // results are not checked, so the returned directory may not exist.
      if( configDir.isFile() )
      {
        configDir.delete();
        configDir.mkdir();
      }
    }
    else
    {
      configDir.mkdirs();
      configDir.mkdir();
    }
    return configDir;
  }

  public static File getRuntimeFilesDir()
  {
    File configDir = getConfigDir();
    // If getConfigDir returned null, the File constructor treats the name as a path relative to
    // the working directory.
    File dataFilesDir = new File( configDir, DEFAULT_RUNTIME_COVERAGE_DIRECTORY );
    dataFilesDir.mkdir();
    return dataFilesDir;
  }

  /**
   * List all existing files whose name contains the argument file name.
   */
  public static Set<File> findSimilarFiles( File file )
  {
    if( file.isDirectory() )
    {
      throw new IllegalArgumentException( "Arg file points to directory " + file );
    }

    final File folder = file.getAbsoluteFile().getParentFile();
    final Set<File> result = new LinkedHashSet<File>();
    if( file.exists() )
    {
      result.add( file );
    }

    // Uses the absolute parent so a bare relative name such as "out.lst" still lists the working
    // directory.
    final File[] listFiles = folder.listFiles();
    if( listFiles == null )
    {
      return result;
    }

    for( File nextCandidate : listFiles )
    {
      // Matches by substring, so "cov.xml" also picks up "cov.xml.1" and "old_cov.xml"; the input
      // file matches itself and the LinkedHashSet keeps its first position.
      if( nextCandidate.getName().contains( file.getName() ) && nextCandidate.isFile() )
      {
        // Results are rebuilt from the input's own parent, so a relative input yields relative
        // results that equal the entry added above.
        result.add( new File( file.getParentFile(), nextCandidate.getName() ) );
      }
    }
    return result;
  }

  public static String readFile( BufferedReader reader ) throws IOException
  {
    int count;
    StringBuffer sb = new StringBuffer();
    char[] buffer = new char[1024];
    count = reader.read( buffer, 0, buffer.length );
    // read returns -1 at end of stream, which ends the loop.
    while( count > 0 )
    {
      sb.append( String.valueOf( buffer, 0, count ) );
      count = reader.read( buffer, 0, buffer.length );
    }

    return sb.toString();
  }

  /**
   * Returns the canonical path of the {@code file} argument as string or absolute, if converting to canonical failed.
   */
  public static String toCanonicalPath( String file )
  {
    if( file == null )
    {
      return null;
    }

    final File dotf = new File( file );
    try
    {
      // The canonical form resolves ".." and links; on IOException the absolute path is returned
      // without that resolution.
      return dotf.getCanonicalPath();
    }
    catch( IOException e )
    {
      return dotf.getAbsolutePath();
    }
  }

  public static List<String> toCanonicalPaths( List<String> files )
  {
    if( files == null || files.isEmpty() )
    {
      return Collections.emptyList();
    }
    return toCanonicalPaths( files, new ArrayList<String>( files.size() ) );
  }

  public static Set<String> toCanonicalPaths( Set<String> files )
  {
    if( files == null || files.isEmpty() )
    {
      return Collections.emptySet();
    }
    // The Set overload merges entries that canonicalize to the same path, such as "a/../b" and
    // "b"; the List overload keeps order and duplicates.
    return toCanonicalPaths( files, new HashSet<String>( files.size() ) );
  }

  /**
   * Fills and returns toFill so both overloads share one loop; null entries come back as null.
   */
  private static <T extends Collection<String>> T toCanonicalPaths( T files, T toFill )
  {
    for( String next : files )
    {
      toFill.add( toCanonicalPath( next ) );
    }

    return toFill;
  }
}
