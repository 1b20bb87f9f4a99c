/*
 * Shows a modal dialog with a wrapping text area and OK and Cancel buttons so the user can edit or
 * view one string. The string lives in myText. A document listener copies every edit back into it,
 * so getText returns the edited text after Cancel as well. Callers should check the value returned
 * by show to tell the two outcomes apart.
 */
package com.cyrenia.openapi.util.ui;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *	Wanna use your own editor - use this class
 */

public class TextAreaDialog implements ActionListener {
	/**
	 * Codes returned by show; only the "ok" action produces OK.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;

	private int myResult = CANCEL;

	private String myTitle;

	/**
	 * Both are replaced with new instances on each call to show.
	 */
	private JDialog myDialog;
	private JTextArea myTextArea;

	private String myText;

	/**
	 * Applied only when show builds the text area, through setEditable.
	 */
	private boolean myReadOnly;

	public TextAreaDialog(String title, String text) {
	  this(title, text, false);
  }

	public TextAreaDialog(String title, String text, boolean readOnly) {
		myTitle = title;
		setText(text);
		myReadOnly = readOnly;
	}

  public void actionPerformed(ActionEvent evt) {
    // Compares against "ok" and "cancel", the same keys passed to setupStandardButton in show; any
    // other command is ignored and leaves the dialog open.
    String action = evt.getActionCommand();

    // Cancel leaves myResult at CANCEL, which show sets before the dialog opens.
    if("cancel".equals(action)) {
      myDialog.setVisible(false);
      myDialog.dispose();
    }
		else if("ok".equals(action)) {
			myResult = OK;
      myDialog.setVisible(false);
      myDialog.dispose();
		}
	}

	public String getText() {
		return(myText);
	}

	/**
	 * Only replaces the stored string; a text area that is already showing keeps its old content,
	 * and the next show starts from this value.
	 */
	public void setText(String text) {
		myText = text;
	}

	/**
	 * Builds a new modal dialog on every call and blocks until it closes, so the return value
	 * reflects the button pressed. Returns OK or CANCEL.
	 */
	public int show(Component parent) {
		myResult = CANCEL;
		myDialog = IdeWindowManagerAccess.getWindowManager().createDialog(parent);
		myDialog.setTitle(myTitle);
		myDialog.setModal(true);

		JButton okButton = (JButton)IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
		JButton cancelButton = (JButton)IdeWindowManagerAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");

		// This object is handed to DialogHelper as the listener for the Escape key, so it goes
		// through actionPerformed as well.
		DialogHelper.bindEscapeKeyAction(myDialog, this);
		DialogHelper.setDefaultButton(myDialog, okButton);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
		buttonGroup.add(okButton);
		buttonGroup.add(cancelButton);

		JPanel buttonPanel = new IdeDialogButtonPanel(buttonGroup);

    // Starts from the current myText, so a second show opens with whatever the previous session
    // left there.
    myTextArea = new JTextArea(myText);
		myTextArea.setEditable(!myReadOnly);
		myTextArea.setWrapStyleWord(true);
		myTextArea.setLineWrap(true);
		// Insert, remove and attribute changes all copy the full area text into myText, which
		// keeps it current without reading the area after the dialog closes.
		myTextArea.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				updateText();
      }
      public void insertUpdate(DocumentEvent e) {
        updateText();
      }
      public void removeUpdate(DocumentEvent e) {
        updateText();
      }
      private void updateText() {
        myText = myTextArea.getText();
      }
		});

		// There is a 17-pixel vertical gap between the text and the buttons, and an 11-pixel empty
		// border above the text.
		JPanel panel = new JPanel(new BorderLayout(0, 17));

		panel.add(new JScrollPane(myTextArea), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		panel.setBorder(BorderFactory.createEmptyBorder(11, 0, 0, 0));

		myDialog.getContentPane().add(panel, BorderLayout.CENTER);

    // Uses a fixed 300 by 200 size rather than pack, so long text scrolls instead of growing the
    // dialog.
    myDialog.setSize(300, 200);

		// Because the dialog is modal, this call blocks until actionPerformed hides it; only then
		// is myResult read.
		myDialog.setVisible(true);

    return(myResult);
	}

}
