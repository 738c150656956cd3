/*
 * Builds readers and writers over a file and returns each only if its init call succeeds,
 * otherwise null.
 */
package beldenex.com.parasoft.instrumentation.data.api;

import java.io.File;

import beldenex.com.parasoft.instrumentation.data.implementation.AutoEndDataWriter;
import beldenex.com.parasoft.instrumentation.data.implementation.DataReader;
import beldenex.com.parasoft.instrumentation.data.implementation.DataWriter;

public class DataFactoryProvider {

  public static IDataReader createReader(File source) {
    IDataReader dataReader = new DataReader(source);
    // Callers must check for null, because a null, missing or unreadable source gives null instead
    // of a half-opened reader.
    return dataReader.init() ? dataReader : null;
  }

  public static IWriter createWriter(File target) {
    IWriter writer = new DataWriter(target);
    return writer.init() ? writer : null;
  }

  /**
   * This writer saves an end-of-stream marker on finish, before closing.
   */
  public static IWriter createAutoEndWriter(File target) {
    IWriter writer = new AutoEndDataWriter(target);
    return writer.init() ? writer : null;
  }

}
