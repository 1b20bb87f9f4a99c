/*
 * Switches and category names for tracing the Project diagnostic category at four severity levels.
 */
package unnamed;

/* JAVADOC
 * Trace Project
 * - Diagnostic category = "Project"
 */
public class ProjectTrace {

    final public static String
            PROJECT_CATEGORY = "Project";

    final public static String
            PROJECT_FATAL_CATEGORY = "Project.fatal",
            PROJECT_ERROR_CATEGORY = "Project.error",
            PROJECT_WARNING_CATEGORY = "Project.warning",
            PROJECT_INFO_CATEGORY = "Project.info";

    /**
     * In these initializers each level requires the master flag and the level above, so a false
     * fatal flag would make error, warning and info false too.
     */
    public static boolean
            projectTraceEnabled = true,
            projectFatalEnabled = projectTraceEnabled,
            projectErrorEnabled = projectTraceEnabled && projectFatalEnabled,
            projectWarningEnabled = projectTraceEnabled && projectErrorEnabled,
            projectInfoEnabled = projectTraceEnabled && projectWarningEnabled;

    static {
        // Reassigns the initial values, leaving every flag true; it does not consult any
        // diagnostic setting.
        projectTraceEnabled = true;
        projectFatalEnabled = projectTraceEnabled;
        projectErrorEnabled = projectTraceEnabled && projectFatalEnabled;
        projectWarningEnabled = projectTraceEnabled && projectErrorEnabled;
        projectInfoEnabled = projectTraceEnabled && projectWarningEnabled;
    }

}
