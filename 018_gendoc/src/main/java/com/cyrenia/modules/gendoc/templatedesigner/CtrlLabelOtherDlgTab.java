/*
 * Edits a label control's formatting style and whether embedded HTML tags are rendered. The
 * constructor builds a style combo from the template's style table, with the control's current
 * style preselected, inside a titled panel, then adds the check box and a filler. Picking a style
 * calls the inherited applyNewTmplStyle right away. done writes the style and the check box state
 * to the template control, touching the project once for each value that differs.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * it's  a Design Template Dialog' dependent class
 */
@SuppressWarnings("unchecked")
class CtrlLabelOtherDlgTab extends DTDPropDlgTab implements ItemListener
{
	private DTDCtrlLabel	srcCtrl;
	/**
	 * Template-side object of the label; it supplies the initial style and HTML flag and receives
	 * them in done.
	 */
	private TmplLabelControl tmplControl;


	private StyleCombo styleCombo;

	private JCheckBox honorHTMLTags;


	public CtrlLabelOtherDlgTab (DTDCtrlLabel srcCtrl)
	{
		this.srcCtrl = srcCtrl;

		tmplControl = srcCtrl.tmplControl;

		GridBagLayout gb = new GridBagLayout ();
		GridBagConstraints cs = new GridBagConstraints ();

		setLayout (gb);

		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0;

		styleCombo = StyleCombo.createStyleCombo (srcCtrl.getDTD ().tmplManager.getTmplProperties ().styleTable, tmplControl.getFormattingStyle ());
		styleCombo.addItemListener (this);

		honorHTMLTags = new JCheckBox ("Render embedded HTML tags", tmplControl.getHonorHTMLTags ());

		JPanel pan = new JPanel ();

		TitledBorder bord = new TitledBorder (MiscUtils.createOutlineBorder (pan),"Formatting Style");
		pan.setBorder (bord);

		GridBagLayout gb2 = new GridBagLayout ();
		pan.setLayout (gb2);

		// One constraints object is shared by the inner and outer layouts; setConstraints copies
		// it, so later changes to its insets or weighty do not affect components already placed.
		cs.insets = new Insets (0, 2, 2, 2);
		gb2.setConstraints (styleCombo, cs);
		pan.add (styleCombo);

		cs.insets = new Insets (2, 0, 2, 0);
		gb.setConstraints (pan, cs);
		add (pan);

		// Add the check box for specifying whether HTML tags embedded in text should be rendered or not.
		cs.insets = new Insets (6, 2, 0, 2);
		gb.setConstraints (honorHTMLTags, cs);
		add (honorHTMLTags);

		JLabel lbl = new JLabel ("");
		// An empty label with weighty 1 takes the spare height and keeps the style panel and check
		// box at the top.
		cs.weighty = 1.0;
		gb.setConstraints (lbl, cs);
		add (lbl);
	}

	/**
	 * Apply changes back to control.
	 */
	public void done ()
	{
		TmplStyle selectedStyle = styleCombo.getSelectedStyle ();

		// Styles are compared by identity, so only a different TmplStyle object counts as a
		// change.
		if (selectedStyle != tmplControl.getFormattingStyle ())
		{
			tmplControl.setFormattingStyle (selectedStyle);
			srcCtrl.getDTD ().touchProject ();
		}

		// The flag is written only when it differs from the check box, so toggling it twice leaves
		// the project untouched.
		if (tmplControl.getHonorHTMLTags () != honorHTMLTags.isSelected ())
		{
			tmplControl.setHonorHTMLTags (honorHTMLTags.isSelected ());
			srcCtrl.getDTD ().touchProject ();
		}
	}

	/**
	 * Returns tab title.
	 */
	public String getTitle ()
	{
		return "Other";
	}

	/**
	 * ItemListener interface implementation
	 */
	public void itemStateChanged (ItemEvent e)
	{
		Object o = e.getSource ();

		if (o == styleCombo)
		{
    		// The event's state change is not checked, so every item event from the combo applies
    		// whatever style is currently selected.
    		applyNewTmplStyle (styleCombo.getSelectedStyle ());
			return;
		}
	}
}
