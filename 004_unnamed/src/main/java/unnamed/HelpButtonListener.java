/*
 * Opens the "VersionControlDialog" help topic through the IDE manager each time the attached
 * button fires, passing along the dialog given at construction.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public final class HelpButtonListener implements ActionListener {
    public final JDialog dialog;

    public HelpButtonListener(JDialog owningDialog) {
        dialog = owningDialog;
    }

    public void actionPerformed(ActionEvent e) {
        IdeAccess.getIdeManager().showHelp("VersionControlDialog", true, dialog);
    }
}
