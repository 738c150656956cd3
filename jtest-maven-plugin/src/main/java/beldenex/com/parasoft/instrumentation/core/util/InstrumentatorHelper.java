package beldenex.com.parasoft.instrumentation.core.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import beldenex.com.parasoft.instrumentation.core.processors.common.ModifiedClassWriter;
import beldenex.com.parasoft.instrumentation.util.Helper;
import beldenex.com.parasoft.instrumentation.util.RuntimeLogger;
import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.ClassVisitor;
import beldenex.org.objectweb.asm.ClassWriter;
import beldenex.org.objectweb.asm.tree.AbstractInsnNode;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.FieldNode;
import beldenex.org.objectweb.asm.tree.InsnList;
import beldenex.org.objectweb.asm.tree.MethodNode;
import beldenex.org.objectweb.asm.util.Printer;
import beldenex.org.objectweb.asm.util.Textifier;
import beldenex.org.objectweb.asm.util.TraceClassVisitor;
import beldenex.org.objectweb.asm.util.TraceMethodVisitor;

/**
 * Helper class to handle instrumentation operations.
 */
public class InstrumentatorHelper {

  private InstrumentatorHelper() {
  }

  /**
   * Generates bytecode from the ASM ClassNode.
   * 
   * @param cr
   *          ClassReader which will be used to initialize ClassWriter with ModifiedClassWriter.
   * @param classNode
   *          ClassNode with instrumented content.
   * @return Bytecode created from the ClassNode.
   */
  public static byte[] produceBytecode(ClassReader cr, ClassNode classNode) {
    ClassWriter cw = null;
    
    // Frames are decided by the version stored in classNode, not the one read by cr, so a version
    // changed during instrumentation is respected.
    boolean computeFrames = ClassWriterUtils.shouldComputeFrames(classNode.version);
    if(computeFrames) {
      // In ASM, COMPUTE_FRAMES also implies recomputing max stack and locals.
      cw = ModifiedClassWriter.defaultWriter(cr, ClassWriter.COMPUTE_FRAMES);
    } else {
      cw = ModifiedClassWriter.defaultWriter(cr, ClassWriter.COMPUTE_MAXS);
    }

    classNode.accept(cw);
    return cw.toByteArray();
  }

  /**
   * Prints bytecode to the {@code System.out}.
   * 
   * @param aByteCode
   *          ByteCode to be printed out.
   */
  public static void printBytecode(byte[] aByteCode) {
    printBytecode(aByteCode, System.out);
  }

  /**
   * Missing parent directories are created first. FileNotFoundException is printed and swallowed,
   * so the caller gets no signal of failure.
   */
  public static void printBytecode(byte[] bytecode, String fileName) {
    PrintStream ps = null;
    try {
      File file = new File(fileName);
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        parentFile.mkdirs();
      }
      ps = new PrintStream(file);

      printBytecode(bytecode, ps);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      Helper.close(ps);
    }
  }

  /**
   * Prints bytecode to the given PrintStream.
   * 
   * @param aByteCode
   *          ByteCode to be printed out.
   * @param ps
   *          Stream to write bytecode dump to.
   */
  public static void printBytecode(byte[] aByteCode, PrintStream ps) {
    ClassReader reader = new ClassReader(aByteCode);
    ClassNode classNode = new ClassNode();
    reader.accept(classNode, 0);

    List methods = classNode.methods;
    for (Object m : methods) {
      MethodNode mn = (MethodNode) m;
      InsnList inList = mn.instructions;
      ps.println(mn.name);
      // Textifier ends each instruction's text with its own line break, hence print and not
      // println.
      for (int i = 0; i < inList.size(); i++) {
        ps.print(insnToString(inList.get(i)));
      }
    }

    List fields = classNode.fields;
    for (Object f : fields) {
      FieldNode fn = (FieldNode) f;
      // For fields without a generic signature or constant value, "null" is printed in that
      // position.
      ps.println(fn.name + " " + fn.desc + " " + fn.signature + " " + fn.value);
    }
  }

  /**
   * Prints instrumented (transformed) code to the file:
   * ${_extra_debug_dir_}/instrumented_classes/${className}.asm
   * 
   * @param transformedClass
   *          Instrumented bytecode.
   * @param className
   *          Name of the class which has been instrumented.
   */
  public static void printInstrumentedCode(byte[] transformedClass, String className) {
    PrintWriter writer = null;
    try {
      String tmpDir = System.getProperty("_extra_debug_dir_");
      // A className containing slashes produces package subdirectories, because mkdirs creates the
      // whole parent path.
      File file = new File(tmpDir + "/instrumented_classes/" + className + ".asm");
      File parentDir = file.getParentFile();
      parentDir.mkdirs();

      writer = new PrintWriter(file);
      final ClassVisitor traceClassVisitor = new TraceClassVisitor(writer);
      final ClassReader cr = new ClassReader(transformedClass);
      cr.accept(traceClassVisitor, 0);

      RuntimeLogger.debug("Instrumented class dumped to:" + file.getAbsolutePath());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      Helper.close(writer);
    }
  }

  /**
   * The Textifier is shared static state. Its text is cleared after each instruction so the next
   * call returns only its own instruction.
   */
  private static String insnToString(AbstractInsnNode insn) {
    insn.accept(traceMV);
    StringWriter sw = new StringWriter();
    printer.print(new PrintWriter(sw));
    printer.getText().clear();
    return sw.toString();
  }

  private static Printer printer = new Textifier();
  private static TraceMethodVisitor traceMV = new TraceMethodVisitor(printer);
}
