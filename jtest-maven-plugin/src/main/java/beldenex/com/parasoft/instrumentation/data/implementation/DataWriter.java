package beldenex.com.parasoft.instrumentation.data.implementation;

import java.io.File;

import beldenex.com.parasoft.instrumentation.data.api.ISerializableData;
import beldenex.com.parasoft.instrumentation.data.api.IWriter;
import beldenex.com.parasoft.instrumentation.data.implementation.serializer.ISerializer;
import beldenex.com.parasoft.instrumentation.data.implementation.serializer.SerializersFactory;
import beldenex.com.parasoft.instrumentation.util.FileUtil;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Basic class used for streaming system instrumentation data to 
 * given file (target).
 */
public class DataWriter implements IWriter<ISerializableData> {

	private final File _target;

	private ISerializer _serializer = null;

	public DataWriter(File target) {
		_target = target;
	}

	/**
	 * Finishes processing of the underlying serializer.<br>
	 * This method should be the last one invoked
	 * on this object instance.
	 */
	@Override
	public void finish() {
		_serializer.finish();
	}

	/**
	 * Checks the target file and opens the underlying
	 * serializer for writing.
	 * @return {@code true} if all processes have been done properly
	 */
	@Override
	public boolean init() {
		// A null or unwritable target logs an error and returns false without creating a
		// serializer.
		if (_target == null) {
			RuntimeLogger.error("Cannot write instrumentation data, given file is null!");
			return false;
		} else if (!FileUtil.isWritable(_target)) {
			RuntimeLogger.error("Cannot read instrumentation data, file cannot be written: "
							+ _target.getPath());
			return false;
		}

		_serializer = SerializersFactory.createSerializer(SerializersFactory.SERIALIZER.getDefault(), _target);
		return _serializer.init();

	}

  @Override
  public void save(ISerializableData serializable) {
    _serializer.write(serializable);
  }

}
