package beldenex.com.parasoft.instrumentation.core.api;

/**
 * Thrown for an interface, which is not instrumented.
 */
public class InterfaceTransformationException extends TransformationException {

    private static final long serialVersionUID = 1L;

    public InterfaceTransformationException(String message) {
        super(message);
    }
}
