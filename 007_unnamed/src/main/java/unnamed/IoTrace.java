/*
 * Decides at class load, by asking Diagnostic per category, which IO trace levels are on, and
 * exposes the results as public flags.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class IoTrace {
    /*
     *
     * Trace IO
     * - Diagnostic category = "IO"
     */

    final public static String
            IO_CATEGORY = "io",
            IO_NOT_IMPLEMENTED = "io.notImplemented",
            DEPRECATED_KEY = "deprecated";

    final public static String
            IO_TRACE_CATEGORY = "IO",
            IO_FATAL_CATEGORY = "IO.fatal",
            IO_ERROR_CATEGORY = "IO.error",
            IO_WARNING_CATEGORY = "IO.warning",
            IO_INFO_CATEGORY = "IO.info";

    /**
     * All start false; the static block below replaces them.
     */
    public static boolean
            ioTraceEnabled = false,
            ioFatalEnabled = ioTraceEnabled,
            ioErrorEnabled = ioTraceEnabled && ioFatalEnabled,
            ioWarningEnabled = ioTraceEnabled && ioErrorEnabled,
            ioInfoEnabled = ioTraceEnabled && ioWarningEnabled;

    static {
        // The master flag gates each level, but each level checks only its own category: with "IO"
        // and "IO.error" on but "IO.fatal" off, error is true and fatal false.
        ioTraceEnabled = Diagnostic.isTraceEnabled(IO_TRACE_CATEGORY);
        ioFatalEnabled = ioTraceEnabled && Diagnostic.isTraceEnabled(IO_FATAL_CATEGORY);
        ioErrorEnabled = ioTraceEnabled && Diagnostic.isTraceEnabled(IO_ERROR_CATEGORY);
        ioWarningEnabled = ioTraceEnabled && Diagnostic.isTraceEnabled(IO_WARNING_CATEGORY);
        ioInfoEnabled = ioTraceEnabled && Diagnostic.isTraceEnabled(IO_INFO_CATEGORY);
    }


}
