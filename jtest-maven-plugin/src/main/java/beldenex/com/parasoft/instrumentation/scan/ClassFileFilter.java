/*
 * Accepts files whose extension is "class" in any letter case, using one shared instance; a
 * directory with that extension passes too.
 */
package beldenex.com.parasoft.instrumentation.scan;

import java.io.File;

import beldenex.com.parasoft.instrumentation.util.FileUtil;

public final class ClassFileFilter implements IFilter {
  /**
   * Holds no state, so one instance serves every caller.
   */
  private static final IFilter _INSTANCE = new ClassFileFilter();

  private ClassFileFilter() {}

  public static IFilter getInstance() {
    return _INSTANCE;
  }

  public boolean isAccepted(File file) {
    return FileUtil.isClassFile(file);
  }
}
