package beldenex.com.parasoft.instrumentation.data.implementation;

import java.io.File;

/**
 * Basic implementation of data writer which auto marks streams end.<br>
 * EndOfStreamMarker will be written first and after that data will be closed, so
 * readers have the end of stream information available in data stream.
 */
public class AutoEndDataWriter extends DataWriter {

  public AutoEndDataWriter(File target) {
    super(target);
  }

  /**
   * The marker must be saved before super.finish(), which ends the serializer and accepts no more
   * writes.
   */
  @Override
  public void finish() {
    save(EndStreamMarker.getEndStreamMarkerInstance());
    super.finish();
  }

}
