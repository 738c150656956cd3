/*
 * Decides for each listed file or directory whether a scan collects it.
 */
package beldenex.com.parasoft.instrumentation.scan;

import java.io.File;

public interface IFilter {
  boolean isAccepted(File file);
}
