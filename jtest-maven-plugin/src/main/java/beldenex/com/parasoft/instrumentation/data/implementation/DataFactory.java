/*
 * A static factory that opens the package-private constructors of ClassAttributes, ClassData and
 * MethodData and returns the results through their interfaces. A caller builds the attributes
 * first, then passes them with the method and inner-class lists to the class-level createDataFor.
 */
package beldenex.com.parasoft.instrumentation.data.implementation;

import java.util.List;
import java.util.Set;

import beldenex.com.parasoft.instrumentation.data.api.BytecodeAttributes;
import beldenex.com.parasoft.instrumentation.data.api.IClassAttributes;
import beldenex.com.parasoft.instrumentation.data.api.IClassData;
import beldenex.com.parasoft.instrumentation.data.api.IMethodData;

/**
 * Provides factory of classes data implementations.
 * NOT meant as part of public API.
 */
public class DataFactory {

  /**
   * Returns classes attributes data class instance.
   */
  public static IClassAttributes createAttributes(final int accessFlags, final int classId, final String className, final String enclosingMethod, final String sourceFile) {
    return new ClassAttributes(accessFlags, classId, className, enclosingMethod, sourceFile);
  }

  /**
   * Returns class data information as object.
   */
  public static IClassData createDataFor(final IClassAttributes attributes, final List<IMethodData> methodsData, final List<String> innerClasses) {
    return new ClassData(attributes, methodsData, innerClasses);
  }

  /**
   * This overload builds one method record. A constructorLine of -1 marks a method that is not a
   * constructor, and any other value makes isConstructor true; the line list is copied into a set.
   */
  public static IMethodData createDataFor(String methodName, String descriptor, List<Integer> linesInfo, Set<BytecodeAttributes> bytecodeAttributes, int constructorLine) {
    return new MethodData(methodName, descriptor, linesInfo, bytecodeAttributes, constructorLine);
  }

}
