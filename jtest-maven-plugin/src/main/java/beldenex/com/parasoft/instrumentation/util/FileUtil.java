package beldenex.com.parasoft.instrumentation.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

public final class FileUtil {
  public static final String _SESSION_DATA_EXTENSION = ".data";

  private static final int BUFFER_SIZE = 32 * 1024;
  /**
   * SimpleDateFormat keeps mutable state. Its only use is inside the synchronized
   * generateSessionId.
   */
  private static final DateFormat _SESSION_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmm");
  private static final String _UNDERSCORE = "_";

  private FileUtil() {

  }

  /**
   * The id is ruleId + "yyyyMMdd_HHmm" + "_" + index, e.g. "R1" + timestamp + "_0". A null ruleId
   * becomes the text "null".
   */
  private synchronized static String generateSessionId(File runtimeDirectory, String ruleId) {
    final String timestamp = _SESSION_TIMESTAMP_FORMAT.format(new GregorianCalendar().getTime());
    // Starts at -1 so that the pre-increment tries index 0 first.
    int i = -1;
    final String prefix = new StringBuffer(String.valueOf(ruleId)).append(timestamp).append(_UNDERSCORE).toString();
    String sessionId;
    // Only files already on disk are checked. No file is created here.
    do {
      sessionId = new StringBuffer(prefix).append(++i).toString();
    } while ((new File(runtimeDirectory, new StringBuffer(sessionId).append(_SESSION_DATA_EXTENSION).toString()))
        .exists());
    return sessionId;
  }

  /**
   * Creates runtime file to store session data in, named rule id + timestamp + "_" + index + ".data", placed under the
   * given directory. The index is increased until no such file exists.
   * 
   * @param runtimeDataDir
   *          directory where instrumented classes store coverage data
   * @param ruleId
   *          rule id
   * @return RuntimeFile object.
   */
  public synchronized static RuntimeFile getRuntimeFile(File runtimeDataDir, String ruleId) {
    // Uses the same name that generateSessionId probed, so the file was absent at the time of that
    // check.
    final String sessionId = generateSessionId(runtimeDataDir, ruleId);
    File runtimeData = new File(runtimeDataDir, new StringBuffer(sessionId).append(_SESSION_DATA_EXTENSION).toString());
    return new RuntimeFile(runtimeData, sessionId);
  }

  /**
   * Only the ".data" length is cut off; ruleId is not used and the result still starts with it. A
   * name shorter than the extension throws StringIndexOutOfBoundsException.
   */
  public static String getSessionIdFromFile(File runtimeDataFile, String ruleId) {
    final String fileName = runtimeDataFile.getName();
    final int extLength = _SESSION_DATA_EXTENSION.length();
    return fileName.substring(0, fileName.length() - extLength);
  }

  /**
   * Returns list of File objects representing session data for the given rule under the DEFAULT_CHANNEL.
   * 
   * @param runtimeRoot
   *          non null directory where instrumented classes store coverage data
   * @param ruleId
   */
  public static List getSessionFiles(File runtimeRoot, final String ruleId) {
    return getSessionFiles(runtimeRoot, ruleId, InstrumentationConstants.DEFAULT_CHANNEL);
  }

  /**
   * Returns list of File objects representing session data for the given rule under the given channel
   * 
   * @param runtimeRoot
   *          non null directory where instrumented classes store coverage data
   * @param ruleId
   * @param channel
   */
  public static List getSessionFiles(File runtimeRoot, final String ruleId, String channel) {
    File channelDir = new File(new StringBuffer().append(runtimeRoot).append("/").append(channel).toString());
    // A missing channel directory gives null, not an empty list.
    if (channelDir.exists()) {
      File[] runtimeData = channelDir.listFiles(new FileFilter() {
        public boolean accept(File file) {
          // The rule id must be followed by the timestamp and index of generateSessionId, so ruleId
          // "R1" does not pick up the files of "R10".
          if (file.isFile() && file.getName().matches(Pattern.quote(ruleId) + ".{8}_.{4}_\\d+" + Pattern.quote(_SESSION_DATA_EXTENSION))) {
            return true;
          }
          return false;
        }
      });
      // The list is fixed-size and backed by the array.
      return Arrays.asList(runtimeData);
    }
    return null;
  }

  /**
   * Returns list of channel names under the designated runtime root directory.
   * 
   * @param runtimeRoot
   *          root directory for the runtime data
   */
  public static List getAvailableChannels(File runtimeRoot) {
    final File[] channelsDirs = getAvailableChannelsDirs(runtimeRoot);
    List channelsNames = new ArrayList();
    // A root that does not exist yet has no channels.
    for (int i = 0; channelsDirs != null && i < channelsDirs.length; i++) {
      channelsNames.add(channelsDirs[i].getName());
    }
    return channelsNames;
  }

  /**
   * Returns list of File objects representing channel directories under the designated runtime root directory.
   * 
   * @param runtimeRoot
   *          root directory for the runtime data
   */
  public static File[] getAvailableChannelsDirs(File runtimeRoot) {
    return (runtimeRoot.listFiles(new FileFilter() {
      public boolean accept(File file) {
        // Every subdirectory counts as a channel except those whose names end with the debug
        // directory name.
        if (file.isDirectory() && !file.getName().endsWith(InstrumentationConstants.EXTRA_DEBUG_DIR_NAME)) {
          return true;
        }
        return false;
      }
    }));
  }

  /**
   * Returns the given file if it does not exist, otherwise the first non-existing file whose path is the given one with
   * a numeric suffix appended.
   */
  public static File getAnotherIfExists(File file) {
    if (!file.exists()) {
      return file;
    }
    File anotherFile = file;
    int extraIndex = 0;
    while (anotherFile.exists()) {
      // The suffix goes after the whole path, including any extension: "a.data" is tried as
      // "a.data0", then "a.data1", and so on.
      anotherFile = new File(new StringBuffer(file.getAbsolutePath()).append(extraIndex).toString());
      extraIndex++;
    }
    return anotherFile;
  }

  public static boolean isClassFile(File file) {
    return isClassFile(file.getName());
  }

  public static boolean isClassFile(final String fileName) {
    // Case-insensitive, so "A.CLASS" matches. A name without a dot has an empty extension and
    // never matches.
    return (IStringConstants.CLASS.equalsIgnoreCase(FileUtil.getExtension(fileName)));
  }

  public static boolean isEmptyStringTrimmed(String text) {
    return (text == null || text.trim().length() == 0);
  }

  public static boolean isJarWarFile(File file) {
    final String extension = FileUtil.getExtension(file);
    if (IStringConstants.JAR.equalsIgnoreCase(extension) || IStringConstants.WAR.equalsIgnoreCase(extension)) {
      return true;
    }
    return false;
  }

  public static boolean isJavaFile(String fileName) {
    return (IStringConstants.JAVA.equalsIgnoreCase(FileUtil.getExtension(fileName)));
  }

  /**
   * True if File exists and is not a directory and is readable. If 'null' then false.
   * 
   * @param file
   */
  public static boolean isReadable(File file) {
    if (file != null && file.exists() && !file.isDirectory() && file.canRead()) {
      return true;
    }
    return false;
  }

  /**
   * True if File exists and is not a directory and is writable or does not exist. If 'null' then false.
   * 
   * @param file
   */
  public static boolean isWritable(File file) {
    if (file == null) {
      return false;
    }
    if (!file.exists()) {
      return true;
    }
    if (!file.isDirectory() && file.canWrite()) {
      return true;
    }
    return false;
  }

  public static String trimExtension(String string) {
    // Cuts at the last "." + extension, so "a.b.c" gives "a.b". The name must contain a dot,
    // otherwise substring(0, -1) throws.
    return string.substring(0, string.lastIndexOf(new StringBuffer(".").append(getExtension(string)).toString()));
  }

  /**
   * Creates places for outputs
   * 
   * @param runtimeDataFile
   * @return File Reference to written out session data
   */
  public static File initOutput(File runtimeDataFile) {
    if (runtimeDataFile == null) {
      return null;
    }
    // An existing file is never reused; a free name is picked first.
    File file = getAnotherIfExists(runtimeDataFile);

    FileOutputStream fos = null;
    ObjectOutputStream oos = null;

    try {
      // Append mode. Creating the ObjectOutputStream writes its stream header, so the new file
      // begins with a serialization header.
      fos = new FileOutputStream(file.getAbsolutePath(), true);
      oos = new ObjectOutputStream(fos);
      oos.flush();
    } catch (IOException e) {
      // IO errors are logged, not thrown, and the file is still returned.
      RuntimeLogger.error(e);
    } finally {
      // The wrapper is closed before the stream it wraps.
      Helper.close(oos);
      Helper.close(fos);
    }
    return file;
  }

  /**
   * Copies given file to a destination file.
   * 
   * @param srcFile
   *          source file
   * @param destFile
   *          destination file
   * @throws IOException
   *           if some IO error occured
   */
  public static void copyFile(File srcFile, File destFile) throws IOException {

    // Compares path names only, so two different paths to the same file get past this check.
    if (srcFile.equals(destFile)) {
      RuntimeLogger.warn("Trying to copy file onto itself!");
      return;
    }

    FileInputStream srcFileInputStream = null;
    FileOutputStream destFileOutputStream = null;

    BufferedOutputStream bufferedOutputStream = null;
    BufferedInputStream bufferedInputStream = null;
    try {
      srcFileInputStream = new FileInputStream(srcFile);
      bufferedInputStream = new BufferedInputStream(srcFileInputStream, BUFFER_SIZE);

      destFileOutputStream = new FileOutputStream(destFile);
      bufferedOutputStream = new BufferedOutputStream(destFileOutputStream, BUFFER_SIZE);

      byte[] buffer = new byte[BUFFER_SIZE];
      int read;
      while ((read = bufferedInputStream.read(buffer)) != -1) {
        bufferedOutputStream.write(buffer, 0, read);
      }
      // Flushed here so that a failed write reaches the caller.
      bufferedOutputStream.flush();
    } finally {
      close(bufferedInputStream);
      close(bufferedOutputStream); // Outer-most stream makes sure all contents are flushed from its buffers.
      close(srcFileInputStream);
      close(destFileOutputStream);
    }
  }

  /**
   * Flush and close errors are swallowed so that every stream in the finally block still gets
   * closed. A failed flush therefore never reaches the caller.
   */
  private static void close(OutputStream os) {
    if (os != null) {
      try {
        os.flush();
      } catch (IOException ioe) {
        // ignored
      }
      try {
        os.close();
      } catch (IOException ioe) {
        // ignored
      }
    }
  }

  private static void close(InputStream is) {
    if (is != null) {
      try {
        is.close();
      } catch (IOException ioe) {
        // ignored
      }
    }
  }

  private static String getExtension(File file) {
    return getExtension(file.getName());
  }

  /**
   * Returns the text after the last dot: "a.tar.gz" gives "gz" and "a." gives "". Null, blank or
   * dotless names give an empty string.
   */
  private static String getExtension(String fileName) {
    if (Helper.isEmptyStringTrimmed(fileName)) {
      return IStringConstants.EMPTY;
    }
    final int index = fileName.lastIndexOf('.');
    if (index > -1) {
      return fileName.substring(index + 1);
    }
    return IStringConstants.EMPTY;
  }
}
