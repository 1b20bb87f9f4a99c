/*
 * Reports class attributes that pass none of the exemptions in processAttrib. Two options live in
 * BooleanHolder fields that the options pane binds to check boxes. run handles only SciClass
 * objects, and only when formally is set or TgUtils.hasMembers(cls, false) holds; it sets procGoal
 * to 1 before calling the inherited process. storeOptions and restoreOptions act on the check
 * boxes, so createOptionsPane must have run first or those fields are still null.
 */
package com.cyrenia.modules.qa.audit.APAPIV;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;


public class APAPIV extends AuditPluginImpl {
        /**
         * Both options start out true.
         */
        private BooleanHolder formally = new BooleanHolder(true);
        private BooleanHolder allowPackage = new BooleanHolder(true);

	private JPanel panOptions;
	private PCheckBox cbFormally;
	private PCheckBox cbAllowPackage;

	public boolean canProcessByteCode() {
		return true;
	}

	/**
	 * Each call builds a new panel and check boxes and replaces the previous ones; getOptionsPane
	 * returns the last panel built, or null before the first call.
	 */
	public JComponent createOptionsPane() {
		panOptions = new JPanel();
		cbFormally = new PCheckBox("Formally", formally, this, "Formally");
		cbAllowPackage = new PCheckBox("Allow package attributes", allowPackage, this, "AllowPackage");

		panOptions.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panOptions.setLayout(new BoxLayout(panOptions, BoxLayout.Y_AXIS));

		panOptions.add(cbFormally);
		panOptions.add(cbAllowPackage);

		return panOptions;
	}

	public String getAbbreviation() {
		return "APAPA";
	}

	public String getGroupName() {
		return "Possible Errors";
	}

	public JComponent getOptionsPane() {
		return panOptions;
	}

	public String getTitle() {
		return "Avoid Public And Package Attributes";
	}

	/**
	 * The checks run in order and the first match exempts the attribute. An attribute with
	 * property 4 is reported when allowPackage is false, and one with property 5 but not 6 is
	 * always reported.
	 */
	protected void processAttrib(SciAttribute attr) {

                // private
                if (attr.hasProperty(2)) {
                        return;
                }
                // protected
                if (attr.hasProperty(3)) {
                        return;
                }
                // static constant
                if (attr.hasProperty(6) && attr.hasProperty(5)) {
                        return;
                }
                // package access, if allowed
                if (allowPackage.value && attr.hasProperty(4)) {
                        return;
                }
		AuditViolations.add(this, attr, attr);
	}

	public void restoreOptions() {
		cbAllowPackage.restoreOptions();
		cbFormally.restoreOptions();
		super.restoreOptions();
	}

	public boolean run(SciObject obj) {
		if (!(obj instanceof SciClass)) {
			return true;
		}
		SciClass cls = (SciClass) obj;
		// When formally is false and the class fails the hasMembers check, none of its attributes
		// are examined.
		if (formally.value || TgUtils.hasMembers(cls, false)) {
			procGoal = 1;
			process(obj);
		}
		return true;
	}

	/**
	 * The result comes from the superclass; the check boxes are stored first regardless.
	 */
	public boolean storeOptions() {
		cbAllowPackage.storeOptions();
		cbFormally.storeOptions();
		return super.storeOptions();
	}
}
