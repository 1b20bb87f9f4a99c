/*
 * A selection dialog that adds a "Differences" button. The button is enabled only while exactly
 * one list entry is selected; for a VcsFileResolver source, the difference command's settings must
 * also be enabled. Clicking it loads the selected entry's URL into the dialog's own
 * DifferenceCommand and runs that command.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DifferencesDialog extends DirectoryFilterDialog {

    public JButton diffButton = new JButton("Differences");
    public final DifferenceCommand differenceCommand = new DifferenceCommand();

    public DifferencesDialog(IdeDialog dialog, VcsOperation source) {
        super(dialog, true, true, source);

        getList().addListSelectionListener(new javax.swing.event.ListSelectionListener(){
            public final DifferencesDialog owner;

            {
                owner = DifferencesDialog.this;
            }

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                javax.swing.JList list = (javax.swing.JList)e.getSource();
                int[] selection = list.getSelectedIndices();
                if (selection.length ==  1) {
                    if(owner.getSource() instanceof unnamed.VcsFileResolver) {
                        owner.diffButton.setEnabled(owner.differenceCommand.getSettings().isEnabled());
                    }
                    else {
                        owner.diffButton.setEnabled(true);
                    }
                }
                else {
                    owner.diffButton.setEnabled(false);
                }
            }
        });
        // The initial enabled state repeats the listener's rule, because the listener reacts only
        // to later selection changes.
        int[] selection = getList().getSelectedIndices();
        if(getSource() instanceof unnamed.VcsFileResolver) {
            diffButton.setEnabled ( (selection.length ==  1) && differenceCommand.getSettings().isEnabled());
        }
        else {
            diffButton.setEnabled(selection.length == 1);
        }
        diffButton.addActionListener(new ActionListener(){
            public final DifferencesDialog owner;

            {
                owner = DifferencesDialog.this;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] selection = owner.getList().getSelectedIndices();
                // With nothing selected the click does nothing; with several rows selected, only
                // the first selected index is used.
                if(selection == null || selection.length == 0)
                    return;
                // The list element's string form is taken as the URL passed to openFile.
                String url = owner.getList().getModel().getElementAt(selection[0]).toString();
                owner.differenceCommand.openFile(url);
                owner.differenceCommand.actionPerformed(e);
            }
        });
        // addSelectButton adds the button to the select group and also places it at the west of
        // the north panel.
        addSelectButton(diffButton);
    }
}
