package beldenex.com.parasoft.instrumentation.data.implementation;

import java.io.File;
import java.io.Serializable;

import beldenex.com.parasoft.instrumentation.data.api.IDataReader;
import beldenex.com.parasoft.instrumentation.data.implementation.serializer.IDeserializer;
import beldenex.com.parasoft.instrumentation.data.implementation.serializer.SerializersFactory;
import beldenex.com.parasoft.instrumentation.util.FileUtil;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Basic class used for reading system information data
 * collected during previously run sessions.
 */
public class DataReader implements IDataReader {

  private final File _source;

  private IDeserializer _deserializer = null;

  public DataReader(File source) {
    _source = source;
  }

  @Override
  public void finish() {
    _deserializer.finish();
  }

  /**
   * Checks the source file and opens the underlying
   * deserializer for reading.
   * @return {@code true} if all processes have been done properly
   */
  @Override
  public boolean init() {
    // The checks run in order: null, exists, readable. Each failure is logged and returns false
    // before any deserializer is created.
    if (_source == null) {
      RuntimeLogger.error("Cannot read instrumentation data, given file is null!");
      return false;
    } else if (!_source.exists()) {
      RuntimeLogger.error("Cannot read instrumentation data, file not exists: "
          + _source.getPath());
      return false;
    } else if (!FileUtil.isReadable(_source)) {
      RuntimeLogger.error("Cannot read instrumentation data, file cannot be read: "
          + _source.getPath());
      return false;
    }
    _deserializer = SerializersFactory.createDeserializer(SerializersFactory.SERIALIZER.getDefault(), _source);
    return _deserializer.init();
  }

  @Override
  public Serializable read() {
    return _deserializer.read();
  }

}
