package beldenex.com.parasoft.instrumentation.data.implementation.serializer;

import java.io.Serializable;

import beldenex.com.parasoft.instrumentation.data.api.IStreamer;

/**
 * Writes objects to a storage opened by init(); finish() closes it.
 */
public interface ISerializer extends IStreamer {

  void write(Serializable data);
}
