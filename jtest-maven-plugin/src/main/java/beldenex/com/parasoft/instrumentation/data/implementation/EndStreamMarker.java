package beldenex.com.parasoft.instrumentation.data.implementation;

import beldenex.com.parasoft.instrumentation.data.api.IEndStreamMarker;

/**
 * Marker informing {@link DataReader} instances about end of stream data reading.
 * For more documentation about marker style {@link IEndStreamMarker}
 */
public final class EndStreamMarker implements IEndStreamMarker {

  private static final long serialVersionUID = 1L;

  /**
   * Each call returns a new instance, so detect the marker by type, not by identity.
   */
  public static IEndStreamMarker getEndStreamMarkerInstance() {
    return new EndStreamMarker();
  }

}
