package beldenex.com.parasoft.instrumentation.data.api;

/**
 * Marker interface to inform about end of reading
 * process from stream.
 */
public interface IEndStreamMarker extends ISerializableData {
}
