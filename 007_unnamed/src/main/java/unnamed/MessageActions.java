package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

/**
 * What the message pane does with the links of a message (its editor, diagram or help URL): opens
 * them through the IDE manager; also the texts of the pane's "save messages" command.
 */
public class MessageActions {
    public static String saveHeader = "Messages";
    public static String saveDialogTitle = "Save Messages";

    /** Opens the URL and brings the pane that shows it to the front. */
    public static void activate(String url) {
        IdeAccess.getIdeManager().openURL(url);
    }

    /** Shows what the URL points at, leaving the focus in the message pane. */
    public static void show(String url) {
        IdeAccess.getIdeManager().navigateByURL(url);
    }
}
