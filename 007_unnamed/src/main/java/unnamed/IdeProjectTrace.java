/*
 * Tracing switches for the IDE project diagnostic category and its four severity levels, with the
 * matching category names.
 */
package unnamed;

public class IdeProjectTrace {

    /*
     *
     * Trace IDE Project
     * - Diagnostic category = "IdeProject"
     */
    final public static String
            IDE_PROJECT_CATEGORY = "IdeProject";

    final public static String
            IDE_PROJECT_FATAL_CATEGORY = "IdeProject.fatal",
            IDE_PROJECT_ERROR_CATEGORY = "IdeProject.error",
            IDE_PROJECT_WARNING_CATEGORY = "IdeProject.warning",
            IDE_PROJECT_INFO_CATEGORY = "IdeProject.info";

    /**
     * Levels chain downward: info is on only if warning, error, fatal and the master flag are.
     */
    public static boolean
            ideProjectTraceEnabled = true,
            ideProjectFatalEnabled = ideProjectTraceEnabled,
            ideProjectErrorEnabled = ideProjectTraceEnabled && ideProjectFatalEnabled,
            ideProjectWarningEnabled = ideProjectTraceEnabled && ideProjectErrorEnabled,
            ideProjectInfoEnabled = ideProjectTraceEnabled && ideProjectWarningEnabled;

    static {
        // Runs after the initializers with the same values, so all flags end true; changing one
        // public flag later does not update the others.
        ideProjectTraceEnabled = true;
        ideProjectFatalEnabled = ideProjectTraceEnabled;
        ideProjectErrorEnabled = ideProjectTraceEnabled && ideProjectFatalEnabled;
        ideProjectWarningEnabled = ideProjectTraceEnabled && ideProjectErrorEnabled;
        ideProjectInfoEnabled = ideProjectTraceEnabled && ideProjectWarningEnabled;

    }

}
