/*
 * Builds the "Other" tab for a formula control: formatting style, HTML tag rendering and blank
 * elimination. The constructor reads the current values, and done writes back only the ones that
 * changed, touching the project once per change. Picking a style in the combo calls
 * applyNewTmplStyle right away, while the control's own style is set only in done.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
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

class CtrlFormulaOtherDlgTab extends DTDPropDlgTab implements ItemListener {
	private DTDCtrlFormula srcCtrl;

	private TmplFormulaControl tmplControl;
	private StyleCombo  styleCombo;
	private JCheckBox   eliminateBlanks;
	private JCheckBox   honorHTMLTags;

	public CtrlFormulaOtherDlgTab(DTDCtrlFormula srcCtrl) {
		this.srcCtrl = srcCtrl;
		tmplControl = srcCtrl.tmplControl;
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();
		setLayout(gb);
		// These constraints are shared by every row. Only insets and weighty are changed between
		// setConstraints calls, and each call stores its own copy.
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1;

		styleCombo = StyleCombo.createStyleCombo(srcCtrl.getDTD().tmplManager.getTmplProperties().styleTable, tmplControl.getFormattingStyle());
		styleCombo.addItemListener(this);

		eliminateBlanks = new JCheckBox("Eliminate empty space if no data", tmplControl.eliminateBlanks());
		honorHTMLTags = new JCheckBox("Render embedded HTML tags", tmplControl.getHonorHTMLTags());

		JPanel pan = new JPanel();
		TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(pan), "Formatting Style");
		pan.setBorder(bord);
		GridBagLayout gb2 = new GridBagLayout();
		pan.setLayout(gb2);
		cs.insets = new Insets(0, 2, 2, 2);
		gb2.setConstraints(styleCombo, cs);
		pan.add(styleCombo);
		cs.insets = new Insets(2, 0, 2, 0);
		gb.setConstraints(pan, cs);
		add(pan);

		// The top inset of 6 separates the checkboxes from the bordered style panel, and the next
		// row drops it so the two checkboxes sit together.
		cs.insets = new Insets(6, 2, 0, 2);
		gb.setConstraints(honorHTMLTags, cs);
		add(honorHTMLTags);

		cs.insets = new Insets(0, 2, 0, 2);
		gb.setConstraints(eliminateBlanks, cs);
		add(eliminateBlanks);

		// This empty filler with weighty 1 takes up the spare height and pushes the controls to
		// the top.
		JLabel lbl = new JLabel("");
		cs.weighty = 1.0;
		gb.setConstraints(lbl, cs);
		add(lbl);
	}

	/**
	 * The style is compared by reference and the flags by value. Each difference is written and
	 * touches the project on its own.
	 */
	public void done() {
		TmplStyle selectedStyle = styleCombo.getSelectedStyle();
		if (selectedStyle != tmplControl.getFormattingStyle()) {
			tmplControl.setFormattingStyle(selectedStyle);
			srcCtrl.getDTD().touchProject();
		}

		if (tmplControl.eliminateBlanks() != eliminateBlanks.isSelected()) {
			tmplControl.setEliminateBlanks(eliminateBlanks.isSelected());
			srcCtrl.getDTD().touchProject();
		}

		if (tmplControl.getHonorHTMLTags() != honorHTMLTags.isSelected()) {
			tmplControl.setHonorHTMLTags(honorHTMLTags.isSelected());
			srcCtrl.getDTD().touchProject();
		}
	}

	public String getTitle() {
		return "Other";
	}

	/**
	 * Events from any source other than the style combo are ignored.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o == styleCombo) {
			applyNewTmplStyle(styleCombo.getSelectedStyle());
			return;
		}
	}

}
