/*
 * Member names and a descriptor shared by the line coverage code; LineInstrumentationDetector
 * treats a method named GET_COV_ARRAY_METHOD_NAME as the mark of an already instrumented class.
 */
package beldenex.com.parasoft.instrumentation.core.processors.line;

public interface ILineInstrumentationConstants {

	public static final String PER_CLASS_FIELD_NAME = "__class_id"; //$NON-NLS-1$

	public static final String MAX_LINES_FIELD = "__max_lines"; //$NON-NLS-1$

	public static final String GET_COV_ARRAY_METHOD_NAME = "__get_cov_array"; //$NON-NLS-1$

	public static final String GET_COV_ARRAY_DESC = "()[Z"; //$NON-NLS-1$
}
