package beldenex.com.parasoft.instrumentation.core.api;

/**
 * Thrown when a class cannot be transformed.
 */
public class TransformationException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransformationException(String message) {
        super(message);
    }
}
