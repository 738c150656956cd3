/*
 * Holds a fixed pair of a session data file and its session id, as built by
 * FileUtil.getRuntimeFile, where the file name is the id plus ".data". Equality and hashing both
 * cover the two fields and allow nulls.
 */
package beldenex.com.parasoft.instrumentation.util;

import java.io.File;

public class RuntimeFile {
  public final File runtimeData;
  public final String sessionId;

  public RuntimeFile(File runtimeData, String sessionId) {
    this.runtimeData = runtimeData;
    this.sessionId = sessionId;
  }

  @Override
  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // Example: with both fields null, result goes 1, then 31, then 961.
    result = PRIME * result + ((runtimeData == null) ? 0 : runtimeData.hashCode());
    result = PRIME * result + ((sessionId == null) ? 0 : sessionId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class check, so an instance of a subclass never equals a RuntimeFile.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final RuntimeFile other = (RuntimeFile) obj;
    if (runtimeData == null) {
      if (other.runtimeData != null) {
        return false;
      }
    } else if (!runtimeData.equals(other.runtimeData)) {
      return false;
    }
    if (sessionId == null) {
      if (other.sessionId != null) {
        return false;
      }
    } else if (!sessionId.equals(other.sessionId)) {
      return false;
    }
    return true;
  }
}
