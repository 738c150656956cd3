package beldenex.com.parasoft.instrumentation.data.api;

/**
 * Methods names are recorded with it signature.<br><br>
 * <b>Example:</b><br>
 * Method signature: <code>public boolean equals(Object o);</code><br>
 * Method descriptor: <code>(Ljava/lang/Object;)Z</code><br>
 * Complete name: <code><b>equals</b>#(Ljava/lang/Object;)Z</code>
 * <br><br>
 * Forming this name is described by calling {@link #encode} method<br>
 * Retrieving method name is realized by {@link #getName(String)} method
 * Retrieving descriptor is realized by {@link #getDescriptor(String)} method
 */
public class MethodNamingUtil {

	public static final String METHOD_SEPARATOR = "#";

	/**
	 * The name must not contain '#', because decoding splits at the first '#'.
	 */
	public static String encode(String name, String descriptor) {
		return name + METHOD_SEPARATOR + descriptor;
	}

	/**
	 * Example: "equals#(Ljava/lang/Object;)Z" gives "equals". Input without '#' comes back
	 * unchanged.
	 */
	public static String getName(String encodedFullName) {
		int sepIndex = encodedFullName.indexOf(METHOD_SEPARATOR);
		if(sepIndex < 0) {
			return encodedFullName;
		}
		return encodedFullName.substring(0, sepIndex);
	}

	/**
	 * Example: "equals#(Ljava/lang/Object;)Z" gives "(Ljava/lang/Object;)Z".
	 */
	public static String getDescriptor(String encodedFullName) {
		int separatorIndex = encodedFullName.indexOf(METHOD_SEPARATOR);
		if (separatorIndex < 0) {
			// returning encodedFullName as 
			// malformed encoded method name
			return encodedFullName;
		}
		return encodedFullName.substring(separatorIndex + 1, encodedFullName.length());
	}

}
