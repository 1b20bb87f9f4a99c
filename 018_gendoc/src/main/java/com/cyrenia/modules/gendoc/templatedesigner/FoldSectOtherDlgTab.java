/*
 * Settings tab for a folder section: left indent, commentary, enable condition and a disabled
 * flag. The constructor fills the fields from the section's template and stacks them in one column
 * on a GridBagLayout. canClose checks that the indent parses as a number and, if it was edited,
 * that the enable condition is a valid Boolean expression. On a failure it selects this tab,
 * focuses the bad field and returns false. done copies each edited value back to the template and
 * marks the project changed for each one.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class FoldSectOtherDlgTab extends DTDPropDlgTab {
    
	public FoldSectOtherDlgTab(DTDFolderSection srcSect) {
        
		super();

		this.srcSect = srcSect;

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();

		this.setLayout(gb);
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0;

		// The indent is kept in 1/72-inch units and shown in millimetres or inches depending on
		// the document setting; for example 36 is shown as 12.7 mm or 0.5 in.
		double indentVal = srcSect.tmplSection.getIndent();
		if (srcSect.dtd.useMM)
			indentVal = indentVal / 72.0 * 25.4;
		else
			indentVal = indentVal / 72.0;

		indentVal = DTDUtils.round(indentVal, 2);

    	indent      = new JTextField(String.valueOf(indentVal), 5);
    	cmntText    = new JTextField(srcSect.tmplSection.getComment(), 30);
    	enableCond  = new JTextArea(srcSect.tmplSection.getEnableCondition(), 3, 30);
    	disabled    = new JCheckBox("Disabled", srcSect.tmplSection.isDisabled());

		JLabel lbl;

		// Only sections intrinsic to a property iterator get this note above the fields.
		if (srcSect.tmplSection.isPropIteratorIntrinsic()) {
			lbl = new JLabel("(Intrinsic to Property Iterator)");
			cs.insets = new Insets(4, 2, 8, 2);
			gb.setConstraints(lbl, cs);
			add(lbl);
		}

		lbl = new JLabel("Left Indent " + (srcSect.dtd.useMM ? "(mm):" : "(in.):"));
		cs.insets = new Insets(6, 2, 6, 2);
		cs.gridwidth = 1;
		cs.weightx = 0;
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.weightx = 1.0;

		gb.setConstraints(indent, cs);
		add(indent);

		Insets labelInsets = new Insets(2,2,2,2);
		Insets fieldsInsets = new Insets(0,2,4,2);
		JScrollPane sp;

		lbl = new JLabel("Commentary:");
		cs.insets = labelInsets;
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.insets = fieldsInsets;
		gb.setConstraints(cmntText, cs);
		add(cmntText);

		lbl = new JLabel("Enable Condition:");
		cs.insets = labelInsets;
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.insets = fieldsInsets;
		sp = new JScrollPane(enableCond);
		gb.setConstraints(sp, cs);
		add(sp);

		gb.setConstraints(disabled, cs);
		add(disabled);

		// An empty label with weighty 1.0 takes the spare height, so the fields stay at the top.
		lbl = new JLabel(" ");

		cs.weighty = 1.0;
		gb.setConstraints(lbl, cs);
		add(lbl);
    }

	public boolean canClose() {
		String valStr;

		valStr = indent.getText();
		try {
			Double.valueOf(valStr).doubleValue();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "Bad <left indent> value", "Error", JOptionPane.ERROR_MESSAGE);
			selectMe();
			indent.requestFocus();
			return false;
		}

		valStr = enableCond.getText();
		// Only an edited condition is checked. A non-null result from the check is the error
		// message to show.
		if (!valStr.equals(srcSect.tmplSection.getEnableCondition())) {
			String errMsg = MiscUtils.checkExpression(valStr, 
							   (booleanClass != null) ? booleanClass 
									  : (booleanClass = classForName("java.lang.Boolean")), 
							   "Wrong Enable Condition");
			if (errMsg != null) {
				selectMe();
				enableCond.requestFocus();
				MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
				return false;
			}
		}

		return true;
	}

   	/**
   	 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
   	 */
   	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


    public void done() {
		double val = 0;
		String valStr;

		valStr = indent.getText();
		try {
			// Text that does not parse falls back to 0 here.
			val = Double.valueOf(valStr).doubleValue();
		} catch (NumberFormatException ex) {
			val = 0.0;
		}

		// Converts back to 1/72-inch units: 12.7 mm and 0.5 in both give 36.
		if (srcSect.dtd.useMM)
			val = val / 25.4 * 72.0;
		else
			val = val * 72.0;

		// Each value is written, with touchProject, only when it differs from the template.
		if (srcSect.tmplSection.getIndent() != val) {
			srcSect.tmplSection.setIndent(val);
			srcSect.getDTD().touchProject();
		}


		valStr = cmntText.getText();
		if (!valStr.equals(srcSect.tmplSection.getComment())) {
			srcSect.tmplSection.setComment(valStr);
			srcSect.dtd.touchProject();
		}

		valStr = enableCond.getText();
		if (!valStr.equals(srcSect.tmplSection.getEnableCondition())) {
			srcSect.tmplSection.setEnableCondition(valStr);
			srcSect.dtd.touchProject();
		}

		if (disabled.isSelected() != srcSect.tmplSection.isDisabled()) {
			srcSect.tmplSection.setDisabled(disabled.isSelected());
			srcSect.dtd.touchProject();
		}
	}

    public String getTitle() {
        return "Settings";
    }

    private DTDFolderSection srcSect;
    private JTextField indent;
    private JTextField cmntText;
    private JTextArea  enableCond;
    private JCheckBox  disabled;

	/**
	 * Cached result type for the enable-condition check; null until canClose first needs it.
	 */
	static Class booleanClass;
}
