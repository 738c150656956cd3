/*
 * Unchecked exception type that adds nothing beyond a serialization version id.
 */
package beldenex.org.objectweb.asm.tree;

public class UnsupportedClassVersionException extends RuntimeException {

	private static final long serialVersionUID = -3502347765891805831L;

}
