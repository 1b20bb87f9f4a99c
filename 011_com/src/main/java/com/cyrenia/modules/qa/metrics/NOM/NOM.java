/*
 * Counts the members of a class, filtered by options held in BooleanHolder fields: visibility,
 * constructors, and static final attributes. With ancestors off, the base class's processAttribs
 * and processOpers are used, and the per-member hooks here pass each member to workMember. With
 * ancestors on, every member from SciUtil.allMembers goes to workMember2, which also applies
 * inheritance visibility. Subclasses hide checkboxes through the protected constructor and can
 * override the hooks. createOptionsPane must run before storeOptions or restoreOptions, because
 * both dereference the checkbox fields.
 */
package com.cyrenia.modules.qa.metrics.NOM;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciProperty;
import com.cyrenia.openapi.sci.SciUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NOM extends MetricsPluginImpl {
    /**
     * Running count for the current run. run resets it, and subclasses such as NOCON add to it
     * directly.
     */
    protected int total;
    protected BooleanHolder okPublic = new BooleanHolder(true);
    protected BooleanHolder okProtected = new BooleanHolder(true);
    protected BooleanHolder okPrivate = new BooleanHolder(true);
    protected BooleanHolder okPackage = new BooleanHolder(true);
    /**
     * Off by default, so only the class's own members are counted unless the ancestors option is
     * turned on.
     */
    protected BooleanHolder okAncestors = new BooleanHolder(false);
    protected BooleanHolder okConstructors = new BooleanHolder(true);
    protected BooleanHolder okConstants = new BooleanHolder(true);
    /**
     * These three flags decide which checkboxes exist. When a flag is false, its chk field stays
     * null, and every method that touches that field checks the same flag first.
     */
    private boolean concernsOperations = true;
    private boolean askAncestors = true;
    private boolean askConstants = true;
    protected JPanel panOptions;
    private PCheckBox chkPublic;
    private PCheckBox chkProtected;
    private PCheckBox chkPrivate;
    private PCheckBox chkPackage;
    private PCheckBox chkAncestors;
    private PCheckBox chkConstructors;
    private PCheckBox chkConstants;
    protected JLabel lblWeightedXY;

    public NOM() {
    }

    /**
     * Used by subclasses. NOCON passes all false, which leaves only the four visibility
     * checkboxes.
     */
    protected NOM(boolean askAncestors, boolean concernsOperations, boolean askConstants) {
        super();
        this.concernsOperations = concernsOperations;
        this.askAncestors = askAncestors;
        this.askConstants = askConstants;
    }

    public boolean canProcessByteCode() {
        return true;
    }

    public JComponent createOptionsPane() {
        panOptions = new JPanel();
        chkPublic = new PCheckBox("Public", okPublic, this, "Public");
        chkProtected = new PCheckBox("Protected", okProtected, this, "Protected");
        chkPrivate = new PCheckBox("Private", okPrivate, this, "Private");
        chkPackage = new PCheckBox("Package", okPackage, this, "Package");
        // Each PCheckBox receives the holder whose value workMember and workMember2 read for that
        // option.
        if (askAncestors)
            chkAncestors = new PCheckBox("Ancestors", okAncestors, this, "Ancestors");
        if (concernsOperations)
            chkConstructors = new PCheckBox("Constructors", okConstructors, this, "Constructors");
        if (askConstants)
            chkConstants = new PCheckBox("Constants", okConstants, this, "Constants");
        lblWeightedXY = new JLabel("", JLabel.LEFT);
        panOptions.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // gridwidth REMAINDER puts each component at the end of its row, so the checkboxes stack
        // one per line.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 6, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        panOptions.add(chkPublic, c);
        panOptions.add(chkProtected, c);
        panOptions.add(chkPrivate, c);
        panOptions.add(chkPackage, c);
        if (askAncestors)
            panOptions.add(chkAncestors, c);
        if (concernsOperations)
            panOptions.add(chkConstructors, c);
        if (askConstants)
            panOptions.add(chkConstants, c);
        // The empty label takes all the spare weight, so it absorbs the extra space and keeps the
        // stacked checkboxes at the top.
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.insets = new Insets(0, 0, 0, 0);
        panOptions.add(lblWeightedXY, c);
        return panOptions;
    }

    public String getGroupName() {
        return "Basic";
    }

    /**
     * Returns null until createOptionsPane has built the panel.
     */
    public JComponent getOptionsPane() {
        return panOptions;
    }

    public String getTitle() {
        return "Number Of Members";
    }

    protected void processAttrib(SciAttribute attr) {
        workMember(attr);
    }

    protected void processOper(SciOperation opr) {
        workMember(opr);
    }

    /**
     * Restores each existing checkbox, then the base class state, in the same order that
     * storeOptions saves them.
     */
    public void restoreOptions() {
        chkPublic.restoreOptions();
        chkProtected.restoreOptions();
        chkPrivate.restoreOptions();
        chkPackage.restoreOptions();
        if (askAncestors)
            chkAncestors.restoreOptions();
        if (concernsOperations)
            chkConstructors.restoreOptions();
        if (askConstants)
            chkConstants.restoreOptions();
        super.restoreOptions();
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (!(obj instanceof SciClass)) return true;
        total = 0;
        SciClass cls = (SciClass) obj;
        if (okAncestors.value) {
            workAllAttribs(cls);
            workAllOpers(cls);
        } else {
            processAttribs(cls);
            processOpers(cls);
        }
        result.setValue(total);
        return true;
    }

    public boolean storeOptions() {
        chkPublic.storeOptions();
        chkProtected.storeOptions();
        chkPrivate.storeOptions();
        chkPackage.storeOptions();
        if (askAncestors)
            chkAncestors.storeOptions();
        if (concernsOperations)
            chkConstructors.storeOptions();
        if (askConstants)
            chkConstants.storeOptions();
        return super.storeOptions();
    }

    protected void workAllAttribs(SciClass cls) {
        // This method and workAllOpers both call allMembers with true and filter by type, so the
        // member list is walked twice per run.
        for (Enumeration enumeration = SciUtil.allMembers(cls, true); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            if (obj instanceof SciAttribute) {
                workMember2(cls, (SciAttribute) obj);
            }
        }

    }

    protected void workAllOpers(SciClass cls) {
        for (Enumeration enumeration = SciUtil.allMembers(cls, true); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            if (obj instanceof SciOperation) {
                workMember2(cls, (SciOperation) obj);
            }
        }

    }

    /**
     * Filters constructors first, then constants, then PURE members, which are never counted. A
     * surviving member is counted under the first visibility it has, and one with no PUBLIC,
     * PROTECTED or PRIVATE property counts as package. For example, a private static final field
     * is dropped when constants are off; otherwise it counts only if the private option is on.
     */
    protected void workMember(SciMember mbr) {
        // Constructors are dropped when the constructor option is off.
        if (mbr.hasProperty(SciProperty.CONSTRUCTOR) && !okConstructors.value) {
            return;
        }
        // Attributes that are both STATIC and FINAL are treated as constants and dropped when the
        // constants option is off.
        if (mbr instanceof SciAttribute && !okConstants.value && mbr.hasProperty(SciProperty.STATIC) &&
                mbr.hasProperty(SciProperty.FINAL)) {
            return;
        }
        if (mbr.hasProperty(SciProperty.PURE)) {
            return;
        }
        if (mbr.hasProperty(SciProperty.PUBLIC)) {
            if (okPublic.value) total += 1;
        } else if (mbr.hasProperty(SciProperty.PROTECTED)) {
            if (okProtected.value) total += 1;
        } else if (mbr.hasProperty(SciProperty.PRIVATE)) {
            if (okPrivate.value) total += 1;
        } else {
            if (okPackage.value) total += 1;
        }
    }

    /**
     * Applies the same constructor, constant and PURE filters as workMember, then judges
     * visibility relative to leaf, the measured class. Public and protected members count wherever
     * they are declared. Private and package members declared in leaf count under their own
     * options. Inherited private members never count, and inherited package members count only
     * when their declaring class is in leaf's package.
     */
    protected void workMember2(SciClass leaf, SciMember mbr) {
        if (mbr.hasProperty(SciProperty.CONSTRUCTOR) && !okConstructors.value) {
            return;
        }
        if (mbr instanceof SciAttribute && !okConstants.value && mbr.hasProperty(SciProperty.STATIC) &&
                mbr.hasProperty(SciProperty.FINAL)) {
            return;
        }
        if (mbr.hasProperty(SciProperty.PURE)) {
            return;
        }
        if (mbr.hasProperty(SciProperty.PUBLIC)) {
            if (okPublic.value) total += 1;
            return;
        }
        if (mbr.hasProperty(SciProperty.PROTECTED)) {
            if (okProtected.value) total += 1;
            return;
        }
        // Only private and package members reach this point. The declaring class is compared to
        // leaf by reference.
        SciClass cl = mbr.getContainingClass();
        if (cl == leaf) {
            if (mbr.hasProperty(SciProperty.PRIVATE)) {
                if (okPrivate.value) total += 1;
            } else {
                if (okPackage.value) total += 1;
            }
            return;
        }
        if (mbr.hasProperty(SciProperty.PRIVATE))
            return;
        // Example: leaf B extends A, and both are in one package. A package field of A counts for
        // B when the package option is on. The same field is skipped if A is in another package.
        // Packages are compared by reference.
        if (cl.getContainingPackage() == leaf.getContainingPackage()) {
            if (okPackage.value) total += 1;
        }
    }
}
