package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * it's  a Design Template Dialog' dependent class
 */
class CtrlLabelDlgTab extends DTDPropDlgTab
{
	private DTDExampleCtrl		example;
	private DTDCtrlLabel		srcCtrl;
	private JTextArea			textArea;

	/**
	 * Constructor
	 * @param	ctrl	Source control.
	 * @param	example	Associated example control.
	 */
	public CtrlLabelDlgTab (DTDVCtrl ctrl, DTDExampleCtrl example)
	{
		setLayout (new BorderLayout ());

		this.example = example;

		srcCtrl = (DTDCtrlLabel)ctrl;

		// Four rows by twenty columns, scrollable, holding the label text as it is stored.
		textArea = new JTextArea (srcCtrl.getLabelText (), 4, 20);
		textArea.setMargin (new Insets (1, 1, 1, 1));
		JScrollPane scroller = new JScrollPane (textArea);

		add (new JLabel ("Label Text:"), "North");
		add (scroller, "Center");
	}

	/**
	 * Called when tab is selected for user.
	 */

	public void beforeShow ()
	{
		// Drop the dialog's keyboard actions so the text area receives keys; only Escape stays bound.
		DTDDialog dlg = (DTDDialog)DTDUtils.getJDialog (this);
		JComponent pan = (JComponent)dlg.getContentPane ();
		// Without this, dialog key bindings such as Enter would act on the dialog instead of going
		// into the text area.
		pan.resetKeyboardActions ();
		dlg.useEscapeKey ();
	}

	/**
	 * Apply changes back to control.
	 */
	public void done ()
	{
		String text = textArea.getText ();
		if (!text.equals (srcCtrl.getLabelText ()))
		{
			srcCtrl.setLabelText (text);
			srcCtrl.getDTD ().touchProject ();
		}
	}

	/**
	 * Returns tab title.
	 */
	public String getTitle ()
	{
		return "Label";
	}
}
