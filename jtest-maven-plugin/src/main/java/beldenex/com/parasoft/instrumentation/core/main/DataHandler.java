package beldenex.com.parasoft.instrumentation.core.main;

import java.io.File;

import beldenex.com.parasoft.instrumentation.data.api.IWriter;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassWriter;
import beldenex.org.objectweb.asm.util.CheckClassAdapter;

public class DataHandler {

    /**
     * Frees resources occupied by writer.
     * 
     * @param writer writer to finish, may be null
     */
    static void finish(IWriter writer) {
        if (writer != null) {
            writer.finish();
        }
    }

    /**
     * Generates integer hash code for provided file.
     * 
     * @param file file to hash
     * @return hash code of the absolute path of provided file.
     */
    static int getFileHashCode(File file) {
        // String.hashCode of the absolute, not canonical, path; distinct files can share a value.
        return file.getAbsolutePath().hashCode();
    }

    /**
     * Checks bytecode correctness, finds resulting data flow problems.
     * 
     * @param abClazz bytecode to check
     * @return true, if verified; otherwise an exception is thrown
     */
    public static boolean verifyBytecode(byte[] abClazz) {
        ClassReader reader = new ClassReader(abClazz);
        // ClassWriter(0) computes no frames or maxs. Problems surface as exceptions from
        // CheckClassAdapter, so this never returns false.
        reader.accept(new CheckClassAdapter(new ClassWriter(0)), 0);
        return true;
    }

}
