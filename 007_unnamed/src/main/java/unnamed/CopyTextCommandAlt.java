/*
 * Copies the text it was built with to the IDE clipboard manager, or to the system clipboard when
 * no manager is available.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * The command that puts the selected messages of the message pane on the clipboard.
 */
public class CopyTextCommandAlt extends AbstractCommand {
    public String text;

    public CopyTextCommandAlt(String text) {
        this.text = text;
    }

    public Object execute() {
        StringSelection selection = new StringSelection(text);
        // Because the text is fixed at construction, executing the command again copies the same
        // text, even if the pane's messages have changed since.
        IdeClipboard manager = ClipboardManagerAccess.getClipboardManager();
        if (manager != null)
            manager.setContents(selection, selection);
        else
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        return null;
    }

    public String getName() {
        return "Copy";
    }
}
