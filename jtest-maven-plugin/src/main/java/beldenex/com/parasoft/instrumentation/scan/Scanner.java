package beldenex.com.parasoft.instrumentation.scan;

import java.io.File;
import java.util.List;

public class Scanner {
  /**
   * Scans directory for files accepted by the given filter
   * 
   * @param directory
   *          non null directory to scan
   * @param bResursively
   *          if true scan resursively
   * @param filter
   *          non null filter
   * @param collectedFiles
   *          collects accepted files
   */
  public static void scanFor(File directory, boolean bResursively, IFilter filter, List<File> collectedFiles) {
    final File[] aFiles = directory.listFiles();
    // null for a directory that cannot be listed, which then adds nothing
    for (int i = 0; aFiles != null && i < aFiles.length; i++) {
      final File file = aFiles[i];
      // A subdirectory is scanned first and then offered to the filter itself, so a directory the
      // filter accepts is collected after its contents.
      if (bResursively && file.isDirectory()) {
        scanFor(file, bResursively, filter, collectedFiles);
      }
      if (filter.isAccepted(file)) {
        collectedFiles.add(file);
      }
    }
  }

}
