package com.cyrenia.together.service.application;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.diagnostic.DiagnosticControl;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;

import java.io.File;
import java.util.Enumeration;

/**
 * Configures the <code>DiagnosticControl</code> according to the
 * current configuration file.
 *
 */
public class DiagnosticConfiguration {

    /**
     * Category used for this class's own assertions about bad configuration values.
     */
    static public String traceCathegory = "addin.diagnostic";

    private DiagnosticConfiguration() {}

    /**
     * Loads information about the messages, which are to be traced.
     * The information is located in the config file. These informations
     * will be allocated to the <code>DiagnosticControl</code>.
     */
    public static void load() {
        // get current config
        IPropertiesRO config = ConfigAccess.getConfig();
        // May be null, in which case the assert below fails and load returns without configuring
        // anything.
        DiagnosticControl control = Diagnostic.getDiagnosticControl();

        // nothing can be configured without a diagnostic control
        if (!Diagnostic.assert_(traceCathegory, "No diagnostic control",
            control != null))
        {
            return;
        }

        Enumeration properties = config.propertyNames();
        while (properties.hasMoreElements()) {
            String key = (String)properties.nextElement();
            // Only keys under the debug prefix are handled; all other properties are skipped.
            if (!key.startsWith(PropertyName.prefix)) {
                continue;
            }
            String value = config.getProperty(key, null);
            int n;

            // default trace
            if (key.equals(PropertyName.defaultTrace)) {
                // Matching ignores case; an unknown value gives -1, which fails the assert and
                // leaves the current default unchanged.
                n = PropertyName.indexOf(PropertyName.traceValues, value);
                if (Diagnostic.assert_(traceCathegory,
                    "Invalid default trace: " + value, n >= 0))
                {
                    control.setDefaultTraceMode(PropertyName.get(
                        PropertyName.traceValues, n));
                }
            }
            // default assert
            else if (key.equals(PropertyName.defaultAssert)) {
                n = PropertyName.indexOf(PropertyName.assertValues, value);
                if (Diagnostic.assert_(traceCathegory,
                    "Invalid default assert: " + value, n >= 0))
                {
                    control.setDefaultAssertMode(PropertyName.get(
                            PropertyName.assertValues, n));
                }
            }
            // trace mode
            else if (key.startsWith(PropertyName.tracePrefix)) {
                // The category is whatever follows the trace prefix, e.g. "...debug.trace.io" sets
                // the trace mode of "io".
                n = PropertyName.indexOf(PropertyName.traceValues, value);
                if (Diagnostic.assert_(traceCathegory,
                    "Invalid trace mode: " + value, n >= 0))
                {
                    control.setTraceMode(
                        key.substring(PropertyName.tracePrefix.length()),
                        PropertyName.get(PropertyName.traceValues, n));
                }
            }
            // assert
            else if (key.startsWith(PropertyName.assertPrefix)) {
                n = PropertyName.indexOf(PropertyName.assertValues, value);
                if (Diagnostic.assert_(traceCathegory,
                        "Invalid assert mode: " + value, n >= 0))
                {
                    control.setAssertMode(
                            key.substring(PropertyName.assertPrefix.length()),
                            PropertyName.get(PropertyName.assertValues, n));
                }
            }
            // log
            else if (key.startsWith(PropertyName.logPrefix)) {
                // An empty value or "true" in any case turns logging on; any other value turns it
                // off.
                String category = key.substring(PropertyName.logPrefix.length());
                boolean logged = (value.length() == 0)
                    || value.equalsIgnoreCase("true");
                control.setLogged(category, logged);
                // Logging a category that is fully disabled would show nothing, so its trace and
                // assert modes are raised to 1 when they are 0.
                if (logged && control.getTraceMode(category) == 0) {
                    control.setTraceMode(category, 1);
                }
                if (logged && control.getAssertMode(category) == 0) {
                    control.setAssertMode(category, 1);
                }
            }
        }

        // select and set log file
        control.setLogFile(new File(config.getProperty(
                PropertyName.logProperty, "diagnostic.log")));
    }

    /**
     * Holds the property names and the tables that map symbolic modes to numbers.
     */
    static private class PropertyName {
        // prefix for debug messages
        static public final String prefix = "com.cyrenia.together.debug.";
        // default mode for unspecified traces
        static public final String defaultTrace = prefix + "defaultTrace";
        // default mode for unspecified asserts
        static public final String defaultAssert = prefix + "defaultAssert";
        // prefix for a trace cathegory
        static public final String tracePrefix = prefix + "trace.";
        // prefix for a assert cathegory
        static public final String assertPrefix = prefix + "assert.";
        // prefix for a logging cathegory
        static public final String logPrefix = prefix + "log.";
        // property holding the log file name
        static public final String logProperty = prefix + "log";

        // fixed values for addin properties
        static public final String[][] traceValues = {
            {"disabled", Integer.toString(0)},
            {"message", Integer.toString(1)},
            {"stack", Integer.toString(2)}
        };
        /**
         * "disabled" and "silent" both map to 0, so they have the same effect.
         */
        static public final String[][] assertValues = {
            {"disabled", Integer.toString(0)},
            {"silent", Integer.toString(0)},
            {"message", Integer.toString(1)},
            {"stack", Integer.toString(2)},
            {"throw", Integer.toString(3)}
        };

        public PropertyName() {}

        // returns the mode stored at the given index
        static public int get(String[][] map, int index) {
            // The index must come from indexOf and be non-negative, or the array access throws.
            return Integer.parseInt(map[index][1]);
        }

        // returns the index of a given symbolic name, or -1
        static public int indexOf(String[][] map, String value) {
            for (int i = 0; i < map.length; ++i) {
                // A row with a null name is skipped; the first row matching without regard to case
                // wins.
                if (map[i].length >= 1) {
                    if ((map[i][0] != null) && map[i][0].equalsIgnoreCase(value)) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }
}
