/*
 * Builds the "Other" tab of a data control's dialog: formatting style, default text, the delimiter
 * used between multiple values, HTML tag rendering and blank elimination. The constructor loads
 * each widget from the control's current settings. done compares each widget with the control and
 * writes back only the values that differ, touching the project once per change. A change in the
 * style combo is also passed to applyNewTmplStyle at once, while the control itself is updated
 * only in done.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class CtrlDataOtherDlgTab extends DTDPropDlgTab implements ItemListener {
	private DTDCtrlData   srcCtrl;

	private DTD  dtd;
	private TmplDataControl tmplControl;
	private StyleCombo styleCombo;
	private JTextField defaultText;
	private JCheckBox  eliminateBlanks;
	private JComboBox  delimiterType;
	private JCheckBox  honorHTMLTags;

	public CtrlDataOtherDlgTab(DTDCtrlData srcCtrl) {
		this.srcCtrl = srcCtrl;
		dtd  = srcCtrl.getDTD();
		tmplControl = srcCtrl.tmplControl;
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();
		setLayout(gb);
		// One constraints object is reused for every row. GridBagLayout stores a copy at each
		// setConstraints, so changing insets afterwards affects only later components. REMAINDER
		// puts each component on its own row.
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1;

		styleCombo = StyleCombo.createStyleCombo(dtd.tmplManager.getTmplProperties().styleTable, tmplControl.getFormattingStyle());
		styleCombo.addItemListener(this);

		defaultText = new JTextField(tmplControl.getDefaultText(), 20);
		// Item order matches the stored delimiter index: 0 is new line, 1 comma and 2 semicolon.
		// The stored value must lie in 0 to 2 for setSelectedIndex.
		delimiterType = new JComboBox();
		delimiterType.addItem("New Line");
		delimiterType.addItem("Comma");
		delimiterType.addItem("Semicolon");
		delimiterType.setSelectedIndex(tmplControl.getDelimiterType());
		honorHTMLTags = new JCheckBox("Render embedded HTML tags", tmplControl.getHonorHTMLTags());
		eliminateBlanks = new JCheckBox("Eliminate empty space if no data", tmplControl.eliminateBlanks());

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
	
		JLabel lbl = new JLabel("Default Text:");
		cs.insets = new Insets(4, 2, 2, 2);
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.insets = new Insets(0, 2, 2, 2);
		gb.setConstraints(defaultText, cs);
		add(defaultText);
	
		lbl = new JLabel("Delimiter for multiple values:");
		cs.insets = new Insets(4, 2, 2, 2);
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.insets = new Insets(0, 2, 8, 2);
		gb.setConstraints(delimiterType, cs);
		add(delimiterType);

		cs.insets = new Insets(0, 2, 0, 2);
		gb.setConstraints(honorHTMLTags, cs);
		add(honorHTMLTags);

		gb.setConstraints(eliminateBlanks, cs);
		add(eliminateBlanks);

		// This empty label has weighty 1, so it takes up all spare height and keeps the rows above
		// packed at the top.
		lbl = new JLabel("");
		cs.weighty = 1.0;
		gb.setConstraints(lbl, cs);
		add(lbl);
	}

	/**
	 * Each setting is compared separately. The style is compared by reference and the text with
	 * equals, so an unchanged dialog never marks the project as touched.
	 */
	public void done() {
		TmplStyle selectedStyle = styleCombo.getSelectedStyle();
		if (selectedStyle != tmplControl.getFormattingStyle()) {
			tmplControl.setFormattingStyle(selectedStyle);
			dtd.touchProject();
		}

		String text = defaultText.getText();
		if (!text.equals(tmplControl.getDefaultText())) {
			tmplControl.setDefaultText(text);
			dtd.touchProject();
		}

		if (tmplControl.eliminateBlanks() != eliminateBlanks.isSelected()) {
			tmplControl.setEliminateBlanks(eliminateBlanks.isSelected());
			dtd.touchProject();
		}

		int index = delimiterType.getSelectedIndex();
		if (tmplControl.getDelimiterType() != index) {
			tmplControl.setDelimiterType(index);
			dtd.touchProject();
		}

		if (tmplControl.getHonorHTMLTags() != honorHTMLTags.isSelected()) {
			tmplControl.setHonorHTMLTags(honorHTMLTags.isSelected());
			dtd.touchProject();
		}
	}

	public String getTitle() {
		return "Other";
	}

	/**
	 * Reacts only to events from the style combo, passing its current style to applyNewTmplStyle.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o == styleCombo) {
			applyNewTmplStyle(styleCombo.getSelectedStyle());
			return;
		}
	}


}
