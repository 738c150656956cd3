/*
 * Parses a class's bytecode into an ASM tree and reports whether any of its methods carries a
 * runtime-visible annotation from a given set. The JUnit4 and TestNG detectors each call it with
 * their own set, so set entries must be annotation descriptors to match.
 */
package beldenex.com.parasoft.instrumentation.core.processors.test.detector;

import java.util.List;
import java.util.Set;

import beldenex.org.objectweb.asm.ClassReader;
import beldenex.org.objectweb.asm.tree.AnnotationNode;
import beldenex.org.objectweb.asm.tree.ClassNode;
import beldenex.org.objectweb.asm.tree.MethodNode;

class MethodAnnotationDetector {


  static boolean detectAnnotationsInClassMethods(byte[] abClazz, Set<String> annotations) {
    ClassReader cr = new ClassReader(abClazz);
    ClassNode classNode = new ClassNode();
    cr.accept(classNode, 0);

    List<MethodNode> methods = classNode.methods;
    // Stops at the first matching method. A class with no methods yields false.
    for (MethodNode method : methods) {
      if (isAnnotationPresent(method, annotations)) {
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private static boolean isAnnotationPresent(MethodNode methodNode, Set<String> annotations) {
    List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
    // ASM leaves this list null, not empty, when a method has no visible annotations.
    if (visibleAnnotations == null) {
      return false;
    }
    for (AnnotationNode annotationNode : visibleAnnotations) {
      if (annotations.contains(annotationNode.desc)) {
        return true;
      }
    }
    return false;
  }

}
