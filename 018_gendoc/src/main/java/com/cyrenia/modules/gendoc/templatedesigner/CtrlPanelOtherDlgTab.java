/*
 * Panel-control style tab with a style combo and a "reset" check box inside a titled panel.
 * Choosing a style applies it right away through the inherited applyNewTmplStyle. done calls the
 * two-argument setFormattingStyle when the style object differs or the box is ticked, passing the
 * box state, and then touches the project once.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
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

@SuppressWarnings("unchecked")
class CtrlPanelOtherDlgTab extends DTDPropDlgTab implements ItemListener
{
	private DTDCtrlPanel	srcCtrl;
	private TmplPanelControl tmplControl;
	private StyleCombo styleCombo;
	/**
	 * Starts unticked every time the tab is built, so resetting the panel's inner controls must be
	 * chosen again in each dialog.
	 */
	private JCheckBox resetInternalCtrls;

	public CtrlPanelOtherDlgTab (DTDCtrlPanel srcCtrl)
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

		resetInternalCtrls = new JCheckBox ("Reset with this slyle all controls in the panel", false);

		JPanel pan = new JPanel ();

		TitledBorder bord = new TitledBorder (MiscUtils.createOutlineBorder (pan),"Formatting Style");
		pan.setBorder (bord);

		GridBagLayout gb2 = new GridBagLayout ();
		pan.setLayout (gb2);

		cs.insets = new Insets (0, 2, 2, 2);
		gb2.setConstraints (styleCombo, cs);
		pan.add (styleCombo);

		cs.insets = new Insets (4, 2, 0, 2);
		gb2.setConstraints (resetInternalCtrls, cs);
		pan.add (resetInternalCtrls);

		cs.insets = new Insets (2, 0, 2, 0);
		gb.setConstraints (pan, cs);
		add (pan);

		JLabel lbl = new JLabel ("");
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
		// A ticked box forces the call even with the same style, which lets the panel's controls
		// be reset to its current style.
		if (selectedStyle != tmplControl.getFormattingStyle () || resetInternalCtrls.isSelected ())
		{
			tmplControl.setFormattingStyle (selectedStyle, resetInternalCtrls.isSelected ());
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
    		// The state change is not checked, so any item event from the combo applies the style
    		// that is currently selected.
    		applyNewTmplStyle (styleCombo.getSelectedStyle ());
			return;
		}
	}
}
