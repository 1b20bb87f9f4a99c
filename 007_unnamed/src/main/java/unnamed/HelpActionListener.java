/*
 * Listener that asks the IDE manager to show help for ProjectProperties, passing the underlying
 * JDialog. The stored dialog must be an IdeDialogEx for the cast to succeed.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class HelpActionListener implements ActionListener {
    public final IdeDialog dialog;

    public HelpActionListener(IdeDialog idedialog) {
        dialog = idedialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        IdeAccess.getIdeManager().showHelp("ProjectProperties", true, ((IdeDialogEx) dialog).getJDialog());
    }
}
