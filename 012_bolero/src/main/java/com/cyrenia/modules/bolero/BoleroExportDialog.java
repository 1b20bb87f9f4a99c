/*
 * Shows a modal dialog that asks for a Bolero project name, prefilled with the name passed in, and
 * hands back the accepted name. The constructor builds the content and button panes, then blocks
 * in setVisible until the dialog is disposed, so getProjectName is read after construction
 * returns. One listener, actionPerformed, serves the combo box and both buttons. It checks the
 * trimmed, uppercased name against A–Z and 0–9, stores the trimmed name only on a valid OK, and
 * keeps the OK button's enabled state in step with the text. A key listener on the editor also
 * turns OK off for disallowed keys.
 */
package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageType;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class BoleroExportDialog
        implements ActionListener {
    JComboBox comboBox;
    private JTextArea textArea;
    private JTextArea textArea2;
    JButton searchButton;
    private JDialog myDialog;
    private static final String MY_CUSTOM_CAPTION = "OK";
    /**
     * Empty unless the last event was an OK with a valid name; it then holds the trimmed text with
     * its case kept, e.g. " Proj1 " gives "Proj1".
     */
    private String prjName = "";
    /**
     * Static, so each new dialog overwrites the value seen by every instance; createContentPane
     * reads it for the message and for the combo's first item.
     */
    private static String projectName = "";

    public BoleroExportDialog(String inputName) {
        projectName = inputName;
        myDialog = IdeAccess.getWindowManager().createDialog(null);
        // Escape and Enter are routed through actionPerformed, the same listener the buttons use.
        DialogHelper.bindEscapeKeyAction(myDialog, this);
        DialogHelper.bindEnterKeyAction(myDialog, this);
        myDialog.getContentPane().add(createContentPane(), "Center");
        myDialog.getContentPane().add(createButtonPane(), "South");
        myDialog.setModal(true);
        myDialog.setTitle("Bolero Project Export");
        myDialog.pack();
        myDialog.setSize(myDialog.getWidth(), myDialog.getHeight() - 5);
        myDialog.setResizable(false);
        // Because the dialog is modal, this call blocks until actionPerformed disposes it, so the
        // constructor returns only after the user has chosen.
        myDialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent evt) {
        // Cleared on every event so a cancel, an invalid OK or a later edit leaves no stale name
        // behind.
        this.prjName = "";
        boolean validName = false;
        String actionCommand = evt.getActionCommand();
        String projName = (String) this.comboBox.getSelectedItem();
        if (actionCommand.equals("comboBoxChanged")) {
            // Copies a pick from the drop-down into the editable field so the edited text and the
            // selection agree.
            this.comboBox.getEditor().setItem(projName);
        }
        // Uppercasing lets lowercase letters pass the A–Z check below; e.g. "proj 1" becomes "PROJ
        // 1" and fails on the space.
        projName = projName.trim().toUpperCase();
        if ("cancel".equals(actionCommand)) {
            this.myDialog.dispose();
            this.myDialog = null;
        } else {
            if ("ok".equals(actionCommand)) {
                validName = true;
                if (projName.length() > 0) {
                    for (int i = 0; i < projName.length(); i++) {
                        // A character fails only if it lies outside both A–Z and 0–9; the loop
                        // keeps scanning after a failure, but the result stays false.
                        if (((projName.charAt(i) < 'A') || (projName.charAt(i) > 'Z')) && ((projName.charAt(i) < '0') || (projName.charAt(i) > '9'))) {
                            validName = false;
                        }
                    }
                } else validName = false;
                if (validName == true) {
                    // Stores the original case rather than the uppercased copy, so "Proj1" is
                    // returned as "Proj1".
                    this.prjName = ((String) this.comboBox.getSelectedItem()).trim();
                } else {
                    BoleroExport.printInformationMessage(IdeMessageType.ERROR, "Illegal symbols are entered for the name of Bolero project or name is empty");
                }
                // The dialog closes on OK whether or not the name was valid; an invalid name
                // leaves prjName empty.
                this.myDialog.dispose();
                this.myDialog = null;
            }
        }
        // Runs for every event, including after dispose, so OK is enabled only when the whole
        // current name is valid, e.g. "AB12" enables it and "" disables it.
        validName = true;
        if (projName.length() > 0) {
            for (int i = 0; i < projName.length(); i++) {
                if (((projName.charAt(i) < 'A') || (projName.charAt(i) > 'Z')) && ((projName.charAt(i) < '0') || (projName.charAt(i) > '9'))) {
                    validName = false;
                }
            }
        } else validName = false;
        if (validName == true) {
            this.searchButton.setEnabled(true);
        } else this.searchButton.setEnabled(false);
    }

    private JPanel createButtonPane() {
        JButton cancelButton = (JButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
        cancelButton.addActionListener(this);

        this.searchButton = (JButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "ok");

        this.searchButton.setText("OK");
        // This command string is what actionPerformed matches for the accept branch.
        this.searchButton.setActionCommand("ok");

        this.searchButton.addActionListener(this);

        DialogHelper.setDefaultButton(this.myDialog, this.searchButton);
        // OK starts disabled and is enabled only by actionPerformed or by the key listener.
        this.searchButton.setEnabled(false);
        IdeDialogButtonGroup myButtonGroup = IdeAccess.getWindowManager().createButtonGroup();
        myButtonGroup.add(this.searchButton);
        myButtonGroup.add(cancelButton);
        return new IdeDialogButtonPanel(myButtonGroup);
    }

    private JPanel createContentPane() {
        JPanel contentPane = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        contentPane.setLayout(gb);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weighty = 0.0D;
        gbc.weightx = 0.0D;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        JPanel subContentPanel = new JPanel();
        subContentPanel.setLayout(new BoxLayout(subContentPanel, BoxLayout.Y_AXIS));
        String not = "";
        // An empty incoming name switches the message to say that no imported project was found.
        if ("".equals(BoleroExportDialog.projectName)) {
            not = "not ";
        }
        this.textArea = new JTextArea(new StringBuffer("Information about imported Bolero project is ").append(not).append("found.\nIf you would like to create new Bolero project, enter name for it.").toString());
        this.textArea.setEditable(false);
        this.textArea.setBackground(subContentPanel.getBackground());
        // Focus landing on the read-only text is passed to the combo box, so typing always goes to
        // the name field.
        this.textArea.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                BoleroExportDialog.this.comboBox.requestFocus();
            }
        });
        subContentPanel.add(this.textArea);
        subContentPanel.add(Box.createVerticalStrut(11));
        this.textArea2 = new JTextArea("Name for Bolero Project:");
        this.textArea2.setEditable(false);
        this.textArea2.setBackground(subContentPanel.getBackground());
        this.textArea2.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                BoleroExportDialog.this.comboBox.requestFocus();
            }
        });
        subContentPanel.add(this.textArea2);
        this.comboBox = new JComboBox();
        this.comboBox.setEnabled(true);
        this.comboBox.setEditable(true);
        // The incoming name, possibly empty, is the only list entry and the initial text.
        this.comboBox.addItem(projectName);
        this.comboBox.setSelectedItem(projectName);
        // Registered after the item is added, so filling the combo fires no event to this listener
        // before searchButton exists.
        this.comboBox.addActionListener(this);
        // Only letters, digits and editing/navigation keys keep the OK button enabled
        this.comboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                char keyChar = e.getKeyChar();
                // Checks only the pressed key, not the whole text. Any key other than a letter, a
                // digit or the listed editing, arrow and modifier keys disables OK and reports an
                // error. A later allowed key enables OK again regardless of the rest of the text.
                if (((keyChar < 'A') || (keyChar > 'Z')) && ((keyChar < 'a') || (keyChar > 'z')) && (e.getKeyCode() != KeyEvent.VK_ENTER) && (e.getKeyCode() != KeyEvent.VK_DELETE) && (e.getKeyCode() != KeyEvent.VK_BACK_SPACE) && (e.getKeyCode() != KeyEvent.VK_HOME) && (e.getKeyCode() != KeyEvent.VK_END) && (e.getKeyCode() != KeyEvent.VK_UP) && (e.getKeyCode() != KeyEvent.VK_DOWN) && (e.getKeyCode() != KeyEvent.VK_LEFT) && (e.getKeyCode() != KeyEvent.VK_RIGHT) && (e.getKeyCode() != KeyEvent.VK_SHIFT) && (e.getKeyCode() != KeyEvent.VK_ALT) && (e.getKeyCode() != KeyEvent.VK_CONTROL) && (((keyChar < '0') || (keyChar > '9')))) {
                    searchButton.setEnabled(false);
                    BoleroExport.printInformationMessage(IdeMessageType.ERROR, "Illegal key is pressed for the name of Bolero project");
                } else searchButton.setEnabled(true);
            }
        });
        subContentPanel.add(this.comboBox);
        subContentPanel.add(Box.createVerticalStrut(17));
        GridBagLayoutHelper.Add(contentPane, subContentPanel, gbc);
        return contentPane;
    }

    /**
     * Returns the accepted name, or empty after a cancel or an invalid OK; it is meaningful once
     * the constructor has returned.
     */
    public String getProjectName() {
        return this.prjName;
    }
}
