package beldenex.com.parasoft.instrumentation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;

public final class Helper {
  /**
   * The platform line separator, read once at class load.
   */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  public static final String INDENT = "    ";
  public static final String USER_MAP_FILENAME = "users_map.properties";

  private Helper() {

  }

  /**
   * These close methods ignore null and log instead of throwing, so they can be called in finally
   * blocks.
   */
  public static void close(Reader r) {
    if (r != null) {
      try {
        r.close();
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }
  }

  public static void close(Writer w) {
    if (w != null) {
      try {
        w.close();
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }
  }

  public static void close(InputStream is) {
    if (is != null) {
      try {
        is.close();
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }
  }

  public static void close(OutputStream os) {
    if (os != null) {
      try {
        os.close();
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }
  }

  public static void close(JarFile jarFile) {
    if (jarFile != null) {
      try {
        jarFile.close();
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }
  }

  public static boolean isEmptyStringTrimmed(String string) {
    return string == null || string.trim().length() == 0;
  }

  /**
   * Returns user name suitable for path i.e. trimmed of all characters which cannot be part of the path
   * 
   * @param userName
   * @param userMapDir
   */
  public static String mapUserName(String userName, String userMapDir) {
    // The default unique id is the current time in milliseconds.
    return mapUserName(userName, userMapDir, _DEFAULT_UUID_PROVIDER);
  }

  /**
   * Returns user name suitable for path i.e. trimmed of all characters which cannot be part of the path
   * 
   * @param userName
   * @param userMapDir
   * @param uidProvider
   */
  static synchronized String mapUserName(String userName, String userMapDir, IUniqueIdProvider uidProvider) {
    if (userName == null) {
      return null;
    }

    // A name already usable as a directory name is returned unchanged and is never recorded in the
    // mapping.
    if (StringUtil.isDirNameAcceptable(userName)) {
      return userName;
    }

    // An existing mapping wins, so a user keeps the same directory name across calls.
    final Properties mapping = getUserMapping(userMapDir);
    final String mappedName = mapping.getProperty(userName);
    if (mappedName != null) {
      return mappedName;
    }

    final String safeName = StringUtil.removeUnsafe(userName);
    // Gives safe name + "_" + UID. If that value is already mapped, 1, 2, ... is appended to the
    // base: "x_123" becomes "x_1231", then "x_1232".
    String dirName = new StringBuffer(String.valueOf(safeName)).append("_").append(uidProvider.getUID()).toString();
    String baseDirName = dirName;
    int extra = 0;
    while (isMappedDirNamePresent(dirName, userMapDir)) {
      dirName = new StringBuffer(baseDirName).append(++extra).toString();
    }
    // The new entry goes into the shared mapping and is written to disk before the name is
    // returned.
    return storeMappedUserName(mapping, userMapDir, userName, dirName);
  }

  private static String storeMappedUserName(final Properties mapping,
                                            final String userMapDir,
                                            final String userName,
                                            String dirName) {
    mapping.setProperty(userName, dirName);
    storeMapping(userMapDir, mapping);
    return dirName;
  }

  /**
   * Returns reflects currently mapping between user names and filesystem-friendly directory names. If the mapping does
   * not exists it is created.
   * 
   * @param userMapDir
   *          directory where map is finally sotred.
   * @return Mapping from given useres selcted for instrumentaion to directortory names that are used to store
   *         intrumentation results
   */
  public static Properties getUserMapping(String userMapDir) {
    // Loaded once and cached until clearMapping, so the userMapDir of later calls is not used. A
    // missing file or a read error leaves an empty or partly filled mapping. The mapping is
    // published only once loaded.
    Properties mapping = _userMap;
    if (mapping == null) {
      synchronized (_LOCK) {
        mapping = _userMap;
        if (mapping == null) {
          mapping = new Properties();
          final File mappingFile = new File(new StringBuffer(String.valueOf(userMapDir)).append(IStringConstants.SLASH)
              .append(USER_MAP_FILENAME).toString());
          if (mappingFile.exists() && mappingFile.isFile()) {
            FileInputStream fis = null;
            try {
              fis = new FileInputStream(mappingFile);
              mapping.load(fis);
            } catch (IOException e) {
              RuntimeLogger.error(e);
            } finally {
              close(fis);
            }
          }
          _userMap = mapping;
        }
      }
    }
    return mapping;
  }

  /**
   * Stores current mapping in the file.
   * 
   * @param userMapDir
   * @param mapping
   */
  public static void storeMapping(String userMapDir, Properties mapping) {
    // Overwrites the whole file with the given mapping. Errors are only logged.
    final File mapFile = new File(new StringBuffer(String.valueOf(userMapDir)).append(IStringConstants.SLASH)
        .append(USER_MAP_FILENAME).toString());
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(mapFile);
      mapping.store(fos, "user name to directory name mapping, please do not modify this file");
    } catch (IOException e) {
      RuntimeLogger.error(e);
    } finally {
      close(fos);
    }
  }

  /**
   * Returns 'real' user name who initiated the session. In most cases this is the same as <b>dirName</b>. However if
   * the representation of user name (as a directory name) used in its representation on file system is not the same as
   * the original one then <b>dirName</b> is 'trimmed-friendly-safe' but not quite authentic version of select user
   * name. This <b>dirName</b> is being mapped to its original version by this method. However, the mapping recovery may
   * not be possible if orinigal mapping file users_map.properties was lost.
   * 
   * @param dirName
   * @param userMapDir
   */
  static String getMappedName(String dirName, String userMapDir) {
    // Reverse lookup by value. If several keys share a value, the first one in hash iteration
    // order wins. An unmapped name comes back unchanged.
    if (dirName == null) {
      return null;
    }
    final Properties mapping = getUserMapping(userMapDir);
    for (final Iterator i = mapping.entrySet().iterator(); i.hasNext();) {
      final Map.Entry e = (Map.Entry) i.next();
      if (dirName.equals(e.getValue())) {
        return e.getKey().toString();
      }
    }
    return dirName;
  }

  /**
   * Linear scan over all mapped directory names.
   */
  private static boolean isMappedDirNamePresent(String dirName, String userMapDir) {
    if (dirName == null) {
      return false;
    }
    final Properties mapping = getUserMapping(userMapDir);
    for (final Iterator i = mapping.values().iterator(); i.hasNext();) {
      if (dirName.equals(i.next().toString())) {
        return true;
      }
    }
    return false;
  }

  /**
   * The next getUserMapping call reloads the mapping from disk.
   */
  static void clearMapping() {
    _userMap = null;
  }

  private static final Object _LOCK = new Object();
  private static volatile Properties _userMap = null;

  public interface IUniqueIdProvider {
    public String getUID();
  }

  private static final IUniqueIdProvider _DEFAULT_UUID_PROVIDER = new IUniqueIdProvider() {
    public String getUID() {
      return Long.toString(System.currentTimeMillis());
    }
  };
}
