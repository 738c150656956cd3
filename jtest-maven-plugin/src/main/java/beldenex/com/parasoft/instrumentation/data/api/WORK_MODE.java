/*
 * Two modes, writing or reading, that a data stream can work in.
 */
package beldenex.com.parasoft.instrumentation.data.api;

public enum WORK_MODE {
	WRITE,
	READ
}
