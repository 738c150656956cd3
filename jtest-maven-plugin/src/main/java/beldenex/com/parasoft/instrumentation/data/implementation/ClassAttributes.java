/*
 * Holds one class's raw access flags, id, name, enclosing method and source file, all final.
 * DataFactory creates it, and ClassData later reads it and turns the flags into bytecode
 * attributes.
 */
package beldenex.com.parasoft.instrumentation.data.implementation;

import beldenex.com.parasoft.instrumentation.data.api.IClassAttributes;

public class ClassAttributes implements IClassAttributes {

  /**
   * The flags stay as a raw int here; ClassData decodes them through FlagsUtil.
   */
  private final int _accessFlags;
  private final int _classId;
  private final String _sClassName;
  private final String _sEnclosingMethod;
  private final String _sSourceFile;

  /**
   * Constructor to be used by {@link DataFactory}
   */
  ClassAttributes(final int accessFlags, final int classId, final String className, final String enclosingMethod, final String sourceFile) {
    // Values are stored as given, with no null checks.
    _accessFlags = accessFlags;
    _classId = classId;
    _sClassName = className;
    // This is null when the class has no enclosing method.
    _sEnclosingMethod = enclosingMethod;
    _sSourceFile = sourceFile;
  }

  @Override
  public int getAccessFlags() {
    return _accessFlags;
  }

  @Override
  public int getClassId() {
    return _classId;
  }

  @Override
  public String getClassName() {
    return _sClassName;
  }

  @Override
  public String getEnclosingMethod() {
    return _sEnclosingMethod;
  }

  @Override
  public String getSourceFile() {
    return _sSourceFile;
  }

}
