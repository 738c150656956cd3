/*
 * Opens Java object streams on files. A serializer creates the parent directories and truncates
 * its target; a deserializer reads objects back until the end of the stream. write and read use
 * the stream that init opened, so init must return true first, and finish closes that stream. IO
 * errors are logged, not thrown. Both factory methods return the Java stream kind.
 */
package beldenex.com.parasoft.instrumentation.data.implementation.serializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import beldenex.com.parasoft.instrumentation.util.Helper;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;

/**
 * Creates serializers and deserializers of the given kind for a file.
 */
public class SerializersFactory {

  public enum SERIALIZER {
    /** Java object streams */
    JAVA;

    public static SERIALIZER getDefault() {
      return JAVA;
    }
  }

  public static ISerializer createSerializer(SERIALIZER serializer, File target) {
    return new JavaSerializer(target);
  }

  public static IDeserializer createDeserializer(SERIALIZER serializer, File source) {
    return new JavaDeserializer(source);
  }

  /**
   * Overwrites the target file with one object stream.
   */
  private static class JavaSerializer implements ISerializer {
    private final File _target;
    private ObjectOutputStream _out = null;

    JavaSerializer(File target) {
      _target = target;
    }

    public boolean init() {
      // getAbsoluteFile gives a bare relative name a parent, so that directory is created as well.
      File parent = _target.getAbsoluteFile().getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try {
        // false truncates the file, so any earlier stream in it is replaced by this one.
        _out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(_target, false)));
        return true;
      } catch (IOException e) {
        RuntimeLogger.error(e);
        return false;
      }
    }

    public void write(Serializable data) {
      try {
        _out.writeObject(data);
      } catch (IOException e) {
        RuntimeLogger.error(e);
      }
    }

    public void finish() {
      Helper.close(_out);
    }
  }

  private static class JavaDeserializer implements IDeserializer {
    private final File _source;
    private ObjectInputStream _in = null;

    JavaDeserializer(File source) {
      _source = source;
    }

    public boolean init() {
      try {
        _in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(_source)));
        return true;
      } catch (IOException e) {
        RuntimeLogger.error(e);
        return false;
      }
    }

    public Serializable read() {
      try {
        // EOFException marks the normal end of the stream. Other read failures are logged and also
        // return null, so a caller cannot tell them from the end.
        return (Serializable) _in.readObject();
      } catch (EOFException e) {
        return null;
      } catch (IOException e) {
        RuntimeLogger.error(e);
      } catch (ClassNotFoundException e) {
        RuntimeLogger.error(e);
      }
      return null;
    }

    public void finish() {
      Helper.close(_in);
    }
  }
}
