/*
 * Checked exception that carries only a message and no cause.
 */
package beldenex.com.parasoft.instrumentation.data.api;

public class DataConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataConfigurationException(String message) {
		super(message);
	}

}
