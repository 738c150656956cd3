/*
 * Names the bridge and synthetic markers decoded from access flags.
 */
package beldenex.com.parasoft.instrumentation.data.api;

public enum BytecodeAttributes {
	SYNTHETIC,
	BRIDGE
}
