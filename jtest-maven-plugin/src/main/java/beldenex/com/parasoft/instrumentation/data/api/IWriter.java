package beldenex.com.parasoft.instrumentation.data.api;

/**
 * Call save only after init() returned true, and call finish last.
 */
public interface IWriter<T extends ISerializableData> extends IStreamer {
  /**
   * Write data down to given storage.
   * @param data must be instance of ISerializableData
   */
  void save(T data);
}
