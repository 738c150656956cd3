package beldenex.com.parasoft.instrumentation.data.api;

import java.io.Serializable;

/**
 * Marker interface to indicate obligatory implementation of {@code Serializable} interface.
 */
public interface ISerializableData extends Serializable {

}
