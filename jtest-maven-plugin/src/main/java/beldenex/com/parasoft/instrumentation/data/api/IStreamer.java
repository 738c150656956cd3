package beldenex.com.parasoft.instrumentation.data.api;

/**
 * Basic interface for structure reading / writing data from and to given storage.
 */
public interface IStreamer {
	/**
	 * Finish all pending operations with given data instance
	 */
	void finish();

	/**
	 * Initializes process (open storage and so).
	 * @return boolean value which indicate final status of operation
	 */
	boolean init();

}
