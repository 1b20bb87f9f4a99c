/*
 * Tab for a text control's hypertext link: an expression that gives the bookmark name, and whether
 * the link is a URL. Both fields start from the control's template. canClose checks an edited
 * expression as a String expression and keeps the dialog open on an error. done writes each
 * changed value back and marks the project changed.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class HypertextLinkDlgTab extends DTDPropDlgTab {

    public HypertextLinkDlgTab(DTDCtrlText srcCtrl) {
        
		super();

		this.srcCtrl= srcCtrl;

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cs = new GridBagConstraints();

		this.setLayout(gb);
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.weightx = 1.0;

    	hrefExpr = new JTextField(srcCtrl.getTmplTextControl().getHRefExpr(), 20);

		// href type 1 marks a URL link
		hrefIsURL = new JCheckBox("Link is a URL", srcCtrl.getTmplTextControl().getHRefType() == 1);

		JLabel lbl;

		lbl = new JLabel("Expression for Bookmark Name:");
		cs.insets = new Insets(6, 2, 2, 2);
		gb.setConstraints(lbl, cs);
		add(lbl);
		cs.insets = new Insets(0, 2, 4, 2);
		gb.setConstraints(hrefExpr, cs);
		add(hrefExpr);

		cs.insets = new Insets(0, 2, 0, 2);
		gb.setConstraints(hrefIsURL, cs);
		add(hrefIsURL);

		lbl = new JLabel("");
		cs.weighty = 1.0;
		gb.setConstraints(lbl, cs);
		add(lbl);
    }

	public boolean canClose() {

		String valStr;

		valStr = hrefExpr.getText();
		// Only an edited expression is checked. A non-null result is the message shown after this
		// tab is selected and the field focused.
		if (!valStr.equals(srcCtrl.getTmplTextControl().getHRefExpr())) {
			String errMsg = MiscUtils.checkExpression(valStr, 
							   (stringClass != null) ? stringClass 
									  : (stringClass = classForName("java.lang.String")), 
							   "Wrong Bookmark Name expression");
			if (errMsg != null) {
				selectMe();
				hrefExpr.requestFocus();
				MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
				return false;
			}
		}

		return true;
	}

   	/**
   	 * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError.
   	 */
   	static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void done() {
		String valStr;

		valStr = hrefExpr.getText();
		if (!valStr.equals(srcCtrl.getTmplTextControl().getHRefExpr())) {
			srcCtrl.getTmplTextControl().setHRefExpr(valStr);
			srcCtrl.getDTD().touchProject();
		}

		// The checkbox maps to href type 1 when ticked and 0 otherwise, matching the check in the
		// constructor.
		int hrefType = hrefIsURL.isSelected()
					   ? 1 : 0;

		if (srcCtrl.getTmplTextControl().getHRefType() != hrefType) {
			srcCtrl.getTmplTextControl().setHRefType(hrefType);
			srcCtrl.getDTD().touchProject();
		}
	}

    public String getTitle() {
        return "Hypertext Link";
    }

    private DTDCtrlText srcCtrl;
    private JTextField hrefExpr;
    private JCheckBox  hrefIsURL;

	/**
	 * Cached result type for the bookmark expression check; null until canClose first needs it.
	 */
	static Class stringClass;

}
