/*
 * Reads, once at class load, which Project UI trace levels Diagnostic has enabled and stores them
 * in public flags beside the category names queried.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ProjectUiTrace {

    /*
     *
     * Trace Project UI
     * - Diagnostic category = "ProjectUI"
     */
    final public static String
            PROJECT_UI_CATEGORY = "ProjectUI",
            PROJECT_UI_FATAL_CATEGORY = "ProjectUI.fatal",
            PROJECT_UI_ERROR_CATEGORY = "ProjectUI.error",
            PROJECT_UI_WARNING_CATEGORY = "ProjectUI.warning",
            PROJECT_UI_INFO_CATEGORY = "ProjectUI.info";

    /**
     * The true starting values are overwritten by the static block below.
     */
    public static boolean
            projectUiTraceEnabled = true,
            projectUiFatalEnabled = projectUiTraceEnabled,
            projectUiErrorEnabled = projectUiTraceEnabled && projectUiFatalEnabled,
            projectUiWarningEnabled = projectUiTraceEnabled && projectUiErrorEnabled,
            projectUiInfoEnabled = projectUiTraceEnabled && projectUiWarningEnabled;


    static {
        // Each level needs the "ProjectUI" category plus its own: with "ProjectUI" off every level
        // is false, while "ProjectUI" on with only "ProjectUI.info" on sets just info.
        projectUiTraceEnabled = Diagnostic.isTraceEnabled(PROJECT_UI_CATEGORY);
        projectUiFatalEnabled = projectUiTraceEnabled && Diagnostic.isTraceEnabled(PROJECT_UI_FATAL_CATEGORY);
        projectUiErrorEnabled = projectUiTraceEnabled && Diagnostic.isTraceEnabled(PROJECT_UI_ERROR_CATEGORY);
        projectUiWarningEnabled = projectUiTraceEnabled && Diagnostic.isTraceEnabled(PROJECT_UI_WARNING_CATEGORY);
        projectUiInfoEnabled = projectUiTraceEnabled && Diagnostic.isTraceEnabled(PROJECT_UI_INFO_CATEGORY);
    }

}
