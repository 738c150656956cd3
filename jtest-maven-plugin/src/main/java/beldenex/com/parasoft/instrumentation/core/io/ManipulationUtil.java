package beldenex.com.parasoft.instrumentation.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

import beldenex.com.parasoft.instrumentation.util.Helper;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.org.objectweb.asm.ClassReader;

/**
 * Utility class for file IO operations
 */
public class ManipulationUtil {
    /**
     * Reads bytecode of the input class file.
     * 
     * @param clazz read-only source class file
     * @return bytecode, if success; otherwise null
     */
    @CheckForNull
    public static byte[] readBytecode(@Nonnull File clazz) {
        // is stays null when the file cannot be opened, and that null is what reaches Helper.close
        // in the finally block.
        InputStream is = null;
        try {
            is = new FileInputStream(clazz);
            // The finally block closes the stream after this return value is computed, on success
            // as well as on failure.
            return readBytecode(is);
        } catch (IOException e) {
            // Only IOException is caught; anything else ClassReader throws for content it cannot
            // parse propagates to the caller.
            RuntimeLogger.error(e);
        } finally {
            Helper.close(is);
        }
        return null;
    }

    /**
     * Reads bytecode from the input stream.
     * 
     * @param classFileStream stream with class file content
     * @return bytecode
     * @throws IOException when stream cannot be read
     */
    public static byte[] readBytecode(InputStream classFileStream) throws IOException {
        // ClassReader reads the whole stream and keeps the class file bytes in b.
        return new ClassReader(classFileStream).b;
    }

    /**
     * Writes bytecode to the specified file.
     * 
     * @param clazz file to which bytecode should be written
     * @param abClazz bytecode to write
     * @return true, if success; otherwise false
     */
    public static boolean writeBytecode(File clazz, byte[] abClazz) {
        OutputStream os = null;
        try {
            // false truncates an existing file, so a failed write can leave it truncated or partly
            // written.
            os = new FileOutputStream(clazz, false);
            os.write(abClazz);
            return true;
        } catch (FileNotFoundException e) {
            RuntimeLogger.error(e);
        } catch (IOException e) {
            RuntimeLogger.error(e);
        } finally {
            Helper.close(os);
        }
        return false;
    }

}
