/*
 * Sends version-control messages to an IDE message page and holds trace switches for the vcs
 * diagnostic categories. The switches are computed once, when the class loads. log opens the page
 * lazily and falls back to the message manager's static printMessage when no page could be opened.
 * The commands check infoEnabled before tracing provider failures.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;

public class VcsLog
{
    public static final String CATEGORY = "vcs";
    public static final String FATAL_CATEGORY = "vcs.fatal";
    public static final String ERROR_CATEGORY = "vcs.error";
    public static final String WARNING_CATEGORY = "vcs.warning";
    public static final String INFO_CATEGORY = "vcs.info";

    public static boolean enabled;
    public static boolean fatalEnabled;
    public static boolean errorEnabled;
    public static boolean warningEnabled;
    public static boolean infoEnabled;

    public static IdeMessagePage page;
    public static String pageTitle;
    
    /**
     * The assignments run in order and the last five decide the values: each level switch ends up
     * true only when tracing is enabled in Diagnostic for both the vcs category and its own
     * category.
     */
    static
    {
        enabled = true;
        fatalEnabled = enabled;
        errorEnabled = enabled && fatalEnabled;
        warningEnabled = enabled && errorEnabled;
        infoEnabled = enabled && warningEnabled;
        pageTitle = "Version Control"; //NOI18N

        enabled = true;
        fatalEnabled = enabled;
        errorEnabled = enabled && fatalEnabled;
        warningEnabled = enabled && errorEnabled;
        infoEnabled = enabled && warningEnabled;
        enabled = Diagnostic.isTraceEnabled(CATEGORY);
        fatalEnabled = enabled && Diagnostic.isTraceEnabled(FATAL_CATEGORY);
        errorEnabled = enabled && Diagnostic.isTraceEnabled(ERROR_CATEGORY);
        warningEnabled = enabled && Diagnostic.isTraceEnabled(WARNING_CATEGORY);
        infoEnabled = enabled && Diagnostic.isTraceEnabled(INFO_CATEGORY);
    }

    /**
     * Every call first tries to obtain the page, so a page that could not be opened earlier is
     * tried again on the next message.
     */
    public static void log(int type, String msg)
    {
        ensurePage();
        if (page != null)
            ((IdeMessageView)page).printMessage(type, msg);
        else
            IdeMessageManagerAccess.printMessage(type, msg);
    }

    public static void info(String msg)
    {
        log(3, msg);
    }

    private static void ensurePage()
    {
        if (page != null)
            return;

        IdeMessageManager msgManager = IdeMessageManagerAccess.getMessageManager();
        if (msgManager != null)
            page = msgManager.openPage(pageTitle);

        // The title is set only when a page was obtained. When there is no message manager, page
        // stays null and log uses the static fallback.
        if (page != null)
            page.setTitle(pageTitle);
    }
}
