package beldenex.com.parasoft.instrumentation.core.api;

import beldenex.com.parasoft.instrumentation.data.api.IClassData;

/**
 * What an {@link ICollector} found in one class.
 */
public interface ICollectedInfo {

    IClassData getData();

    boolean isInterface();

    /**
     * @return true when the class was compiled from a .java source file
     */
    boolean isJavaFile();

    /**
     * @return class file version as ASM reports it (minor version in the upper 16 bits)
     */
    int getClassVersion();
}
