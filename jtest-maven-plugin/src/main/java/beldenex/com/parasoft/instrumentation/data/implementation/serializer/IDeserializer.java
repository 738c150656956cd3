package beldenex.com.parasoft.instrumentation.data.implementation.serializer;

import java.io.Serializable;

import beldenex.com.parasoft.instrumentation.data.api.IStreamer;

/**
 * Reads objects from a storage opened by init(); finish() closes it.
 */
public interface IDeserializer extends IStreamer {

  /**
   * @return next object, or null when the storage has no more objects or cannot be read
   */
  Serializable read();
}
