/*
 * Edits a section's left indent, enable condition and disabled flag in one tab. The constructor
 * loads the current values from the template section into the fields. canClose checks that the
 * indent parses as a number and that any changed enable condition passes MiscUtils.checkExpression
 * against Boolean. done writes back only the values that differ, calling touchProject for each
 * change. The indent is stored in 1/72-inch units and shown in millimetres or inches, depending on
 * the DTD's useMM flag.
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

class PropSectOtherDlgTab extends DTDPropDlgTab {

    private DTDPropSection srcSect;
    private JTextField indent;
    private JTextArea enableCond;
    private JCheckBox disabled;

    public PropSectOtherDlgTab (DTDPropSection srcSect)
    {
	super();
	this.srcSect = srcSect;
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints cs = new GridBagConstraints();

	setLayout(gb);


	cs.gridwidth = GridBagConstraints.REMAINDER;
	cs.fill = GridBagConstraints.HORIZONTAL;
	cs.weightx = 1.0;

	// The stored indent is in 1/72-inch units and is converted for display, so 36 becomes 36 / 72
	// * 25.4 = 12.7 mm or 36 / 72 = 0.5 in.
	double d = srcSect.tmplSection.getIndent();
	if (srcSect.dtd.useMM)
		d = d / 72 * 25.4;
	else
      	        d = d / 72;

        d = DTDUtils.round(d, 2);

	indent = new JTextField(String.valueOf(d), 5);
	enableCond = new JTextArea (srcSect.tmplSection.getEnableCondition(), 3, 30);
	disabled = new JCheckBox ("Disabled", srcSect.tmplSection.isDisabled());

	JLabel lbl = new JLabel ("Left Indent " + (srcSect.dtd.useMM
						? "(mm):" : "(in.):"));
	cs.insets = new Insets (6, 2, 6, 2);
	cs.gridwidth = 1;
	cs.weightx = 0;
	gb.setConstraints(lbl, cs);
	add (lbl);
	cs.gridwidth = GridBagConstraints.REMAINDER;
	cs.weightx = 1;
	gb.setConstraints(indent, cs);
	add (indent);

	Insets insets1 = new Insets(2, 2, 2, 2);
	Insets insets2 = new Insets(0, 2,4, 2);
	lbl = new JLabel ("Enable Condition:");
	cs.insets = insets1;
	gb.setConstraints(lbl, cs);
	add (lbl);
	cs.insets = insets2;
	JScrollPane scroller = new JScrollPane (enableCond);
	gb.setConstraints(scroller, cs);
	add (scroller);
	gb.setConstraints(disabled, cs);
	add (disabled);

	// An empty label with weighty 1 takes the spare height, so the fields above stay at the top.
	lbl = new JLabel ("");
	cs.weighty = 1;
	gb.setConstraints (lbl, cs);
	add (lbl);
    }

    public boolean canClose ()
    {
	String text = indent.getText();
	try {
	   // The value is parsed only to reject non-numeric text; done parses it again and falls back
	   // to 0.
	   Double.valueOf (text);
	}
	catch (NumberFormatException e) {
	    JOptionPane.showMessageDialog(this,
                           "Bad <left indent> value", "Error",
                            JOptionPane.ERROR_MESSAGE);
	    selectMe();
	    indent.requestFocus();
	    return false;
	}

	text = enableCond.getText();

	// An unchanged condition is not rechecked, so the stored text is accepted as is.
	if (!text.equals (srcSect.tmplSection.getEnableCondition()))
	{
	    // The Boolean class is looked up once and cached in booleanClass; a non-null result is the
	    // error text to show.
	    String errMsg = MiscUtils.checkExpression(text,
	        (booleanClass != null) ? booleanClass :
		(booleanClass = classForName("java.lang.Boolean")),
	        "Wrong Enable Condition");
            if (errMsg != null)
	    {
		selectMe();
		enableCond.requestFocus();
        	MiscUtils.showErrorMessage (this,
					"Template Designer", errMsg);
		return false;
	    }
	}
	return true;
    }

    static Class booleanClass;

    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError, so a failed lookup surfaces as
     * an unchecked Error.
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
	String text = indent.getText();
	Double d;
	try {
	    d = Double.valueOf (text);
	}
	catch (NumberFormatException e) {
	    d = new Double (0);
	}
	double dd;
	dd = d.doubleValue();

	// This reverses the constructor's conversion, so 12.7 mm gives 12.7 / 25.4 * 72 = 36. If
	// DTDUtils.round altered the displayed value, an untouched field can convert back to a
	// slightly different number and still count as a change.
	if (srcSect.dtd.useMM)
		dd = dd / 25.4 * 72;
	else
		dd = dd * 72;

        if (srcSect.tmplSection.getIndent() != dd) {
            srcSect.tmplSection.setIndent (dd);
	    srcSect.getDTD().touchProject();
        }
	text = enableCond.getText();
	if (!text.equals (srcSect.tmplSection.getEnableCondition())) {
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
        return "Other";
    }

}
