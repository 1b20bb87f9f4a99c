/*
 * Edits a formula control's expression in a text area on the "Formula" tab. canClose rejects blank
 * text, and it rejects text for which MiscUtils.checkExpression returns a message when checked
 * against String as the class. Either way it brings this tab back with the message. done stores
 * the text only if it differs from the current expression.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class CtrlFormulaDlgTab extends DTDPropDlgTab {

	private DTDExampleCtrl example;
	private DTDCtrlFormula srcCtrl;
	private JTextArea textArea;

	public CtrlFormulaDlgTab(DTDVCtrl ctrl, DTDExampleCtrl example) {
		setLayout(new BorderLayout());
		this.example = example;

		srcCtrl = (DTDCtrlFormula)ctrl;

		textArea = new JTextArea(srcCtrl.getExpression(), 4, 40);
		textArea.setMargin(new Insets(1, 1, 1, 1));

		JScrollPane scroller = new JScrollPane(textArea);		

		add(new JLabel("Enter Expression:"), "North");
		add(scroller, "Center");
	}

	/**
	 * Clears the content pane's registered key actions, then adds back only the Escape handling
	 * from useEscapeKey.
	 */
	public void beforeShow() {
		DTDDialog dlg = (DTDDialog)DTDUtils.getJDialog(this);
		JComponent pan = (JComponent)dlg.getContentPane();
		// turn off all the key actions in the dialog's content pane
		pan.resetKeyboardActions();
		// turn on the escape key
		dlg.useEscapeKey();
	}

	public boolean canClose() {

		String text = textArea.getText();
		String errMsg;

		if (text.trim().length() != 0) {

			// String's Class is looked up on first use and kept in the static stringClass for
			// later calls.
			errMsg = MiscUtils.checkExpression(text, 
				stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), 
				"Wrong formula expression");

			if (errMsg == null)
				return true;
		}
		else errMsg = "No formula expression defined";

		// reselect this Tab
		selectMe();
		textArea.requestFocus();

		// show error message
		MiscUtils.showErrorMessage(this, "Template Designer", errMsg);

		return false;
	}
	
	static Class stringClass;
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The text is compared with equals, so reopening and confirming an unchanged formula does not
	 * touch the project.
	 */
	public void done() {
		String text = textArea.getText();

		if (!text.equals(srcCtrl.getExpression())) { // set only on change
			srcCtrl.setExpression(text);
			srcCtrl.getDTD().touchProject();
		}
	}

	public String getTitle() {
		return "Formula";
	}

}
