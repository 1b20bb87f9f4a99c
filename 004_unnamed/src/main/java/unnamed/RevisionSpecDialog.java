/*
 * Builds and shows a dialog that asks for a revision or tag and a date, plus options to make files
 * writable, clear sticky tags, or ignore sticky tags and overwrite local changes. Every
 * constructor funnels into the seven-argument one, which lays the controls out on a GridBagLayout
 * in rows 0 to 6. The shorter constructors fix some defaults and then disable the writable or
 * ignore checkbox. Clicking clear tags or editing either combo box reruns updateStickyEnabled or
 * updateIgnoreEnabled, which decide which controls stay enabled. show() centers the modal dialog
 * and blocks; afterwards callers read getRevision, getDate, isClearTags, isWritable and
 * isPlainUpdate, with OkButtonListener filling revision and date.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RevisionSpecDialog {
    public JDialog dialog;
    public JCheckBox clearTagsBox;
    public JCheckBox ignoreTagsBox;
    public JCheckBox writableBox;
    public String revision;
    public RevisionComboBox revisionField;
    public RevisionComboBox dateField;
    public JButton okButton;
    public String date;
    /**
     * When true, entering any revision or date disables and unchecks the ignore box.
     */
    public boolean overwriteLocal;
    /**
     * Stays false during the chained seven-argument construction and is set only afterwards by the
     * locking constructors. The update methods consult it, so later edits or clicks never
     * re-enable the ignore box.
     */
    public boolean tagsLocked = false;

    /**
     * Delegates with clearSticky true and oloc false, so it also gets the next constructor's
     * locked ignore box and disabled writable box.
     */
    public RevisionSpecDialog(String title, String rev, String date)
    {
        this(title, true, rev, date, false);
    }

    public RevisionSpecDialog(String title, boolean clearSticky, String rev, String date, boolean oloc)
    {
        this(title, clearSticky, true, rev, date, oloc);

        // Setting the flag, not just disabling the box, keeps updateIgnoreEnabled and
        // updateStickyEnabled from enabling it again later. With hasSticky true the box was
        // already left unchecked.
        tagsLocked = true;

        ignoreTagsBox.setEnabled(false);
    }

    /**
     * Like the five-argument constructor, but the writable box stays enabled and starts from the
     * given value.
     */
    public RevisionSpecDialog(String title, boolean clearSticky, String rev, String date, boolean oloc, boolean writable)
    {
        // The writable argument is passed through as defaultWritable.
        this(title, clearSticky, true, rev, date, oloc, writable);

        tagsLocked = true;

        ignoreTagsBox.setEnabled(false);
    }

    public RevisionSpecDialog(String title,
                              boolean clearSticky,
                              boolean hasSticky,
                              String rev,
                              String date,
                              boolean oloc) {
        this(title, clearSticky, hasSticky, rev, date, oloc, true);

        // The box was preselected through defaultWritable true and can no longer change, so
        // isWritable returns true for dialogs built this way.
        writableBox.setEnabled(false);
    }

    public RevisionSpecDialog(String title,
                              boolean clearSticky,
                              boolean hasSticky,
                              String rev,
                              String date,
                              boolean oloc,
                              boolean defaultWritable)
    {
        overwriteLocal = oloc;

        IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();

        dialog = windowManager.createDialog(null);
        dialog.setTitle(title);
        // Modal, so show() blocks until OK, Cancel or Escape disposes the dialog.
        dialog.setModal(true);
        dialog.setResizable(false);

        GridBagLayout layout = new GridBagLayout();

        dialog.getContentPane().setLayout(layout);

        writableBox = new JCheckBox(" Make writable ");
        writableBox.setSelected(defaultWritable);

        GridBagConstraints constraints = new GridBagConstraints();
        // Rows 0 to 2 are left-anchored checkboxes spanning both grid columns.
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(writableBox, constraints);
        dialog.getContentPane().add(writableBox);

        clearTagsBox = new JCheckBox(" Clear all sticky tags");
        clearTagsBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateStickyTags();
                }
            });

        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridwidth = 2;
        constraints1.gridy = 1;
        constraints1.anchor = GridBagConstraints.WEST;
        constraints1.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(clearTagsBox, constraints1);
        dialog.getContentPane().add(clearTagsBox);

        ignoreTagsBox = new JCheckBox(" Ignore sticky tags, overwrite local changes");

        GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.gridx = 0;
        constraints2.gridwidth = 2;
        constraints2.gridy = 2;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(ignoreTagsBox, constraints2);
        dialog.getContentPane().add(ignoreTagsBox);

        // constraints2 is reused for later rows; GridBagLayout.setConstraints stores a copy, so
        // earlier components keep their placement. Settings carry over, though: weightx 1 from
        // here also applies to the Revision/Tag label in row 4.
        constraints2.gridx = 0;
        constraints2.gridy = 3;
        constraints2.weightx = 1;
        constraints2.gridwidth = 2;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(1, 1, 1, 1);

        JLabel revInfoLabel = new JLabel("Leave fields blank for latest revision");
        layout.setConstraints(revInfoLabel, constraints2);
        dialog.getContentPane().add(revInfoLabel);

        revision = rev;
        revisionField = new RevisionComboBox(revision, 20, RevisionComboBox.revisionsOptionPrefix);

        revisionField.addKeyListener(escapeListener);

        JLabel revLabel = new JLabel("Revision/Tag :");
        revLabel.setLabelFor(revisionField);

        constraints2.gridx = 0;
        constraints2.gridwidth = 1;
        constraints2.gridy = 4;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(revLabel, constraints2);
        dialog.getContentPane().add(revLabel);
        constraints2.gridx = 1;
        constraints2.gridy = 4;
        constraints2.weightx = 1;
        constraints2.anchor = GridBagConstraints.WEST;
        constraints2.insets = new Insets(1, 1, 1, 1);
        constraints2.gridwidth = GridBagConstraints.REMAINDER;
        // Only the revision combo box stretches horizontally; the date combo box keeps its
        // preferred width.
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(revisionField, constraints2);
        dialog.getContentPane().add(revisionField);
        // Every edit in the revision editor rechecks whether the ignore box may be used.
        revisionField.addEditorDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }

                public void insertUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }

                public void removeUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }
            });

        this.date = date;
        dateField =  new RevisionComboBox(this.date, 20, RevisionComboBox.dateOptionPrefix);

        JLabel dateLabel = new JLabel("Date :");
        dateLabel.setLabelFor(dateField);

        GridBagConstraints constraints3 = new GridBagConstraints();
        constraints3.gridx = 0;
        constraints3.gridy = 5;
        constraints3.anchor = GridBagConstraints.WEST;
        constraints3.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(dateLabel, constraints3);
        dialog.getContentPane().add(dateLabel);

        constraints3.gridx = 1;
        constraints3.gridy = 5;
        constraints3.weightx = 1;
        constraints3.anchor = GridBagConstraints.WEST;
        constraints3.insets = new Insets(1, 1, 1, 1);
        layout.setConstraints(dateField, constraints3);
        dialog.getContentPane().add(dateField);
        dateField.addEditorDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }

                public void insertUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }

                public void removeUpdate(DocumentEvent e) {
                    updateIgnoreState();
                }
            });

        // Both combo boxes exist from here, which updateIgnoreEnabled needs since it reads both.
        // Its enabled result is overwritten by the next lines. The ignore box starts checked only
        // when unlocked and no sticky tag exists. setSelected on clearTagsBox fires no
        // ActionEvent, so updateStickyEnabled is called directly to apply the initial clear state.
        updateIgnoreEnabled();
        ignoreTagsBox.setSelected(!tagsLocked && !hasSticky);
        ignoreTagsBox.setEnabled(!tagsLocked);
        clearTagsBox.setSelected(clearSticky);
        updateStickyEnabled();

        JButton okButton = (JButton) windowManager.setupStandardButton(null, "ok");
        // OkButtonListener copies the combo box texts into revision and date before disposing.
        okButton.addActionListener(new OkButtonListener(okButton, this));
        okButton.addKeyListener(escapeListener);
        DialogHelper.setDefaultButton(dialog, okButton);

        JButton cancelButton = (JButton) windowManager.setupStandardButton(null, "cancel");

        cancelButton.addActionListener
            (new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Cancel only disposes, so revision and date keep the constructor's
                        // values, whereas Escape sets revision to null.
                        getDialog().dispose();
                    }
                }
            );

        cancelButton.addKeyListener(escapeListener);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // put okButton and cancelButton in the same button group
        IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        buttonGroup.add(okButton);
        buttonGroup.add(cancelButton);

        GridBagConstraints constraints4 = new GridBagConstraints();
        constraints4.gridwidth = 2;
        constraints4.gridx = 0;
        // Row 6 holds the OK/Cancel panel centered across both columns.
        constraints4.gridy = 6;
        layout.setConstraints(buttonPanel, constraints4);
        dialog.getContentPane().add(buttonPanel);

        dialog.pack();
    }

    public static JDialog getDialog(RevisionSpecDialog aRevisionSpecDialog) {
        return aRevisionSpecDialog.getDialog();
    }

    private void updateStickyTags() {
        updateStickyEnabled();
    }

    private void updateIgnoreState() {
        updateIgnoreEnabled();
    }

    private void updateIgnoreEnabled()
    {
        // With text in either combo box the ignore box is enabled only when neither locked nor
        // overwriteLocal. For example, with overwriteLocal true and "1.4" typed as revision, it
        // becomes disabled and unchecked. Deleting the text re-enables it unless locked, but
        // leaves it unchecked.
        if (revisionField.getSelectedItemText().length() > 0 ||
            dateField.getSelectedItemText().length() > 0) {
            ignoreTagsBox.setEnabled(!tagsLocked && !overwriteLocal);

            if (overwriteLocal) {
                ignoreTagsBox.setSelected(false);
            }
        }
        else {
            ignoreTagsBox.setEnabled(!tagsLocked);
        }
    }

    private void updateStickyEnabled()
    {
        // While clear tags is checked, the ignore box and both combo boxes are disabled.
        ignoreTagsBox.setEnabled(!tagsLocked && !clearTagsBox.isSelected());
        revisionField.setEnabled(!clearTagsBox.isSelected());
        dateField.setEnabled(!clearTagsBox.isSelected());

        // Once unchecked, the combo boxes are re-enabled and updateIgnoreEnabled decides the
        // ignore box from their text. Skipping that call while checked keeps it from re-enabling
        // the ignore box.
        if (!clearTagsBox.isSelected()) {
            updateIgnoreEnabled();
        }
    }

    public String getDate() {
        return date;
    }

    protected JDialog getDialog() {
        return dialog;
    }

    protected RevisionComboBox getRevisionField() {
        return revisionField;
    }

    protected RevisionComboBox getDateField() {
        return dateField;
    }

    /**
     * Holds the constructor's rev until OK overwrites it with the field text or Escape sets it to
     * null.
     */
    public String getRevision() {
        return revision;
    }

    public boolean isClearTags() {
        return clearTagsBox.isSelected();
    }

    public boolean isWritable() {
        return writableBox.isSelected();
    }

    /**
     * True only when neither checkbox is checked. It reads the boxes directly, so it reflects
     * their state even after Cancel or Escape.
     */
    public boolean isPlainUpdate() {
        return !clearTagsBox.isSelected() &&
            !ignoreTagsBox.isSelected();
    }

    public void show() {
        // Centers by the content pane size set by pack: a 400 by 300 pane on a 1920 by 1080 screen
        // goes to (760, 390).
        Dimension d = dialog.getContentPane().getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setLocation((screenSize.width - d.width) / 2,
                           (screenSize.height - d.height) / 2);
        dialog.setVisible(true);
    }

    /**
     * Registered on the revision combo box and the OK and Cancel buttons. Unlike Cancel, it nulls
     * revision, while date keeps its value. Being a field initializer, it exists before the
     * constructor body registers it.
     */
    public KeyListener escapeListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();

                if (keyCode == e.VK_ESCAPE) {
                    revision = null;
                    getDialog().dispose();
                }
            }
        };
}
