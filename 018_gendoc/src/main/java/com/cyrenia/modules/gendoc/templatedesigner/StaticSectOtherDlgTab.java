/*
 * Edits the enable condition and disabled flag of a static section. The constructor fills a text
 * area and a checkbox from the template section. canClose runs MiscUtils.checkExpression with the
 * Boolean class only when the condition text changed, and keeps the tab open after showing any
 * error. done writes back each changed value with a touchProject call.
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

class StaticSectOtherDlgTab extends DTDPropDlgTab {

    private DTDStaticSection srcSect;
    private JTextArea enableCond;
    private JCheckBox disabled;

    public StaticSectOtherDlgTab (DTDStaticSection compound) {
	super();
	srcSect = compound;
	GridBagLayout gb0 = new GridBagLayout();
	GridBagConstraints cs0 = new GridBagConstraints();

	setLayout(gb0);

	cs0.gridwidth = GridBagConstraints.REMAINDER;
	cs0.fill = GridBagConstraints.HORIZONTAL;
	cs0.insets = new Insets(2, 2, 2, 2);
	cs0.weightx = 1.0;
	enableCond = new JTextArea (
		compound.tmplSection.getEnableCondition(), 3, 30);
	disabled = new JCheckBox ("Disabled", compound.tmplSection.isDisabled());

	JLabel lbl = new JLabel ("Enable Condition:");
	gb0.setConstraints(lbl, cs0);
	add (lbl);
	JScrollPane scroller = new JScrollPane (enableCond);
	gb0.setConstraints(scroller, cs0);
	add (scroller);
	gb0.setConstraints(disabled, cs0);
	add (disabled);

	// A blank label with weighty 1 absorbs the spare height, so the fields stay at the top.
	lbl = new JLabel (" ");
	cs0.weighty = 1;
	gb0.setConstraints(lbl, cs0);
	add (lbl);
    }

    public boolean canClose ()
    {
	String text = enableCond.getText();

	if (!text.equals (srcSect.tmplSection.getEnableCondition()))
	{
	    // booleanClass is resolved on first use and cached for this class; a non-null errMsg is
	    // the text shown to the user.
	    String errMsg = MiscUtils.checkExpression(text,
	        (booleanClass != null) ? booleanClass :
	        (booleanClass = classForName("java.lang.Boolean")),
				"Wrong Enable Condition");
            if (errMsg != null)
	    {
		selectMe();
		enableCond.requestFocus();
		MiscUtils.showErrorMessage (this, "Template Designer", errMsg);
		return false;
	    }
	}
	return true;
    }

    static Class booleanClass;

    /**
     * A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked Error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException forName) {
            throw new NoClassDefFoundError(forName.getMessage());
        }
    }

    public void done ()
    {
	String text = enableCond.getText();
	// Comparing first avoids marking the project changed when the text is the same.
	if (!text.equals (srcSect.tmplSection.getEnableCondition()))
	{
	    srcSect.tmplSection.setEnableCondition (text);
	    srcSect.dtd.touchProject();
	}
	if (disabled.isSelected()
	    != srcSect.tmplSection.isDisabled()) {
	    srcSect.tmplSection.setDisabled (disabled.isSelected());
	    srcSect.dtd.touchProject();
	}
    }

    public String getTitle() {
        return "Settings";
    }
}
