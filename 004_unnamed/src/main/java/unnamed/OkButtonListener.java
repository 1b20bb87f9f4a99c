/*
 * Commits a RevisionSpecDialog on OK. It copies the revision and date combo box texts into the
 * dialog's public revision and date fields and saves each combo box's history. It then disposes
 * the dialog, so a blocked modal show() returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class OkButtonListener implements ActionListener {
    public final RevisionSpecDialog owner;
    public final JButton button;

    public OkButtonListener(JButton aButton, RevisionSpecDialog aRevisionSpecDialog) {
        button = aButton;
        owner = aRevisionSpecDialog;
    }

    public void actionPerformed(ActionEvent e) {
        button.requestFocus();

        owner.revision = owner.getRevisionField().getSelectedItemText();
        owner.getRevisionField().saveHistory();
        owner.date = owner.getDateField().getSelectedItemText();
        owner.getDateField().saveHistory();

        owner.getDialog().dispose();
    }
}
