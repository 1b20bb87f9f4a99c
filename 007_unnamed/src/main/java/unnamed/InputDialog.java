/*
 * Shows a dialog with an editable text area and OK and Cancel buttons, plus Help when a help topic
 * is set. It returns which button ended it. show builds a new dialog on each call. A document
 * listener copies every edit into text, so getText reflects the area's contents whatever button
 * closed the dialog. Only the OK listener sets RESULT_OK. Cancel, Help and the window close event
 * leave the result at RESULT_CANCEL.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.ui.DialogButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InputDialog {
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 0;
    public IdeDialog dialog;
    public String title;
    public String text;
    public String helpTopic;
    /**
     * Reset to RESULT_CANCEL at the start of every show, so a previous OK does not carry over.
     */
    public int result = RESULT_CANCEL;
    public JTextArea textArea;

    public InputDialog(String title, String text) {
        this.title = title;
        this.setText(text);
    }

    public InputDialog(String title, String text, String helpTopic) {
        this.title = title;
        this.setText(text);
        this.helpTopic = helpTopic;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int show(Component parent) {
        // The value returned is whatever result holds when setVisible(true) below returns.
        this.result = RESULT_CANCEL;
        dialog = WindowSystemAccess.getWindowManager().createDialog(parent, this.title, true);
        // closing is handled by the window listener registered below
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Container contentPane = dialog.getContentPane();

        JPanel panel = new JPanel(new BorderLayout());

        // Each standard button is prepared by the window manager under a key ("ok", "cancel",
        // "help"). It is then wired to a local listener.
        DialogButton okButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(new DialogButton(), "ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set before dispose, so the value is in place by the time show reads it.
                result = RESULT_OK;
                dialog.setVisible(false);
                dialog.dispose();
            }
        });

        DialogButton cancelButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(new DialogButton(), "cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });

        // Buttons go into the manager's button group and also into the visible panel. The group is
        // not added to the layout.
        IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
        buttonGroup.add(okButton);
        buttonGroup.add(cancelButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // The help button exists only when a help topic was supplied. Clicking it passes the topic
        // to ExternalViewerAccess and does not close the dialog.
        if (helpTopic != null) {
            DialogButton helpButton = (DialogButton) IdeWindowManagerAccess.getWindowManager().setupStandardButton(new DialogButton(), "help");
            helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ExternalViewerAccess.writeError(helpTopic);
                }
            });
            buttonGroup.add(helpButton);
            buttonPanel.add(helpButton);
        }

        // The area starts from the current text. Every insert, remove or attribute change writes
        // the full area text back to the text field.
        this.textArea = new JTextArea(this.text);
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent evt) {
                syncText();
            }

            public void insertUpdate(DocumentEvent evt) {
                syncText();
            }

            public void removeUpdate(DocumentEvent evt) {
                syncText();
            }

            private void syncText() {
                InputDialog.this.text = InputDialog.this.textArea.getText();
            }
        });

        panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panel, BorderLayout.CENTER);

        WindowAdapter windowListener = new WindowAdapter() {
            // Closing the window hides and disposes the dialog without touching result, so it
            // counts as cancel.
            public void windowClosing(WindowEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        };
        ((IdeDialogEx) dialog).getJDialog().addWindowListener(windowListener);

        // Fixed size of 300 by 200 pixels.
        dialog.setSize(300, 200);
        dialog.setVisible(true);

        ((IdeDialogEx) dialog).getJDialog().removeWindowListener(windowListener);
        return this.result;
    }

    /** Same as getText: the text entered in the dialog. */
    public String getText4() {
        return getText();
    }
}
