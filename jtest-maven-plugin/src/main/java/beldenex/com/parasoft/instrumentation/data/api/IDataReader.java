package beldenex.com.parasoft.instrumentation.data.api;

import java.io.Serializable;

/**
 * Read and finish may be used only after init() returned true.
 */
public interface IDataReader extends IStreamer {
	/** 
	 * Reads next data instance from the underlying storage.
	 * @return Serializable data instance
	 */
	Serializable read();
}
