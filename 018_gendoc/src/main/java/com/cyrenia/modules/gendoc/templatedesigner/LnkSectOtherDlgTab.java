/*
 * Edits three settings of a call to stock section: the parameter expression, the enable condition
 * and the disabled flag. The fields start from the section's stored values. canClose checks each
 * changed expression with MiscUtils.checkExpression against its expected type (String for the
 * parameter, Boolean for the condition) and keeps the dialog open on an error. done() then writes
 * back each value that differs and touches the project once per change.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Settings tab of a call to stock section: the parameter expression passed to the stock section
 * (a String expression), the enable condition and the disabled flag, applied only in done().
 */
class LnkSectOtherDlgTab extends DTDPropDlgTab {

    private DTDLinkSection srcSect;
    private JTextArea paramExpr;
    private JTextArea enableCond;
    private JCheckBox disabled;

    /**
     * These hold the Class objects for the expected expression types; canClose loads each one on
     * first use and reuses it after that.
     */
    static Class booleanClass;
    static Class stringClass;

    public LnkSectOtherDlgTab(DTDLinkSection srcSect) {
        super();
        this.srcSect = srcSect;
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        setLayout(gb);
        // REMAINDER puts every component on a row of its own, stretched across the tab's width.
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.insets = new Insets(2, 2, 2, 2);
        cs.weightx = 1.0;

        paramExpr = new JTextArea(srcSect.tmplSection.getParameterExpression(), 3, 30);
        enableCond = new JTextArea(srcSect.tmplSection.getEnableCondition(), 3, 30);
        disabled = new JCheckBox("Disabled", srcSect.tmplSection.isDisabled());

        JLabel lbl = new JLabel("Parameter Expression:");
        gb.setConstraints(lbl, cs);
        add(lbl);
        JScrollPane scroller = new JScrollPane(paramExpr);
        gb.setConstraints(scroller, cs);
        add(scroller);

        lbl = new JLabel("Enable Condition:");
        gb.setConstraints(lbl, cs);
        add(lbl);
        scroller = new JScrollPane(enableCond);
        gb.setConstraints(scroller, cs);
        add(scroller);
        gb.setConstraints(disabled, cs);
        add(disabled);

        lbl = new JLabel(" ");
        // This blank last label takes all spare height, so the fields above stay packed at the
        // top.
        cs.weighty = 1;
        gb.setConstraints(lbl, cs);
        add(lbl);
    }

    /**
     * Blocks closing while a changed expression fails its check; unchanged ones are not
     * rechecked.
     */
    public boolean canClose() {
        String text = paramExpr.getText();
        // The parameter text is trimmed before being compared with the stored one. So a stored "a"
        // against a typed " a " counts as unchanged and is not checked, while the enable condition
        // below is compared exactly as typed.
        if (!text.trim().equals(srcSect.tmplSection.getParameterExpression())) {
            String errMsg = MiscUtils.checkExpression(text,
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                "Wrong Parameter Expression");
            if (errMsg != null) {
                // This shows this tab, puts the cursor in the failing field and reports the
                // message; returning false keeps the dialog open.
                selectMe();
                paramExpr.requestFocus();
                MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
                return false;
            }
        }
        text = enableCond.getText();
        if (!text.equals(srcSect.tmplSection.getEnableCondition())) {
            String errMsg = MiscUtils.checkExpression(text,
                booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")),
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
     * This converts the checked ClassNotFoundException into a NoClassDefFoundError carrying its
     * message, so callers need not declare it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Each value is written back only when it differs from the stored one, using the same
     * comparisons as canClose, and each change calls touchProject, so up to three calls are made.
     */
    public void done() {
        String text = paramExpr.getText();
        if (!text.trim().equals(srcSect.tmplSection.getParameterExpression())) {
            // The untrimmed text is stored, although the comparison above used the trimmed text.
            srcSect.tmplSection.setParameterExpression(text);
            srcSect.dtd.touchProject();
        }
        text = enableCond.getText();
        if (!text.equals(srcSect.tmplSection.getEnableCondition())) {
            srcSect.tmplSection.setEnableCondition(text);
            srcSect.dtd.touchProject();
        }
        // The flag is compared with the stored state, so a checkbox left as loaded causes no
        // write.
        if (disabled.isSelected() != srcSect.tmplSection.isDisabled()) {
            srcSect.tmplSection.setDisabled(disabled.isSelected());
            srcSect.dtd.touchProject();
        }
    }

    public String getTitle() {
        return "Settings";
    }
}
