/*
 * Checks Javadoc presence and content: @author and @version on classes, a comment on attributes,
 * and @return, @param and @throws on operations, with optional order checks for the last two. The
 * holder fields keep the settings. createOptionsPane binds each setting to a combo box or check
 * box and registers those widgets in persistentComponents. storeOptions and restoreOptions walk
 * that list, so they only reach widgets after the pane has been built. run filters for classes,
 * processClass narrows procGoal to the checks that are on, and processOper sends each operation to
 * workRet, workParams and workThrows, which report through AuditViolations.
 */
package com.cyrenia.modules.qa.audit.PJDC;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.PersistentComponent;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.modules.qa.utils.Visibility;
import com.cyrenia.modules.qa.utils.VisibilityComboBox;
import com.cyrenia.modules.qa.utils.VisibilityHolder;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PJDC extends AuditPluginImpl {
    /**
     * The four Visibility settings are tested per element through isVisible; Visibility.NONE
     * switches the check off entirely. Author and version default to PUBLIC, attributes and
     * operations to PRIVATE.
     */
    private VisibilityHolder verifyAuth = new VisibilityHolder(Visibility.PUBLIC);

    private VisibilityHolder verifyVer = new VisibilityHolder(Visibility.PUBLIC);

    private VisibilityHolder verifyAttr = new VisibilityHolder(Visibility.PRIVATE);

    private VisibilityHolder verifyOpr = new VisibilityHolder(Visibility.PRIVATE);

    /**
     * The order flags only matter when the matching presence flag is on, because the ordering
     * checks run inside workParams and workThrows.
     */
    private BooleanHolder verifyParamOrd = new BooleanHolder(true);

    private BooleanHolder verifyParam = new BooleanHolder(true);

    private BooleanHolder verifyThrowsOrd = new BooleanHolder(true);

    private BooleanHolder verifyThrows = new BooleanHolder(true);

    private BooleanHolder verifyRet = new BooleanHolder(true);

    private JPanel panOptions;

    private JPanel panNorth;

    private JLabel lblAuth;

    private VisibilityComboBox cbAuth;

    private JLabel lblVer;

    private VisibilityComboBox cbVer;

    private JLabel lblAttr;

    private VisibilityComboBox cbAttr;

    private JLabel lblOpr;

    private VisibilityComboBox cbOpr;

    private PCheckBox chkParam;

    private PCheckBox chkParamOrd;

    private PCheckBox chkThrows;

    private PCheckBox chkThrowsOrd;

    private PCheckBox chkRet;

    /**
     * Filled by createOptionsPane and read by storeOptions and restoreOptions; it stays empty
     * until the pane is built.
     */
    private Vector persistentComponents = new Vector();

    /**
     * Results of checkTag: the tag names the element and has text, names it with no text, or names
     * something else.
     */
    private static final int TAG_EQUAL = 0;

    private static final int TAG_EMPTY = 1;

    private static final int TAG_NOT_EQUAL = 2;

    /**
     * The shared constraints object is mutated between calls; GridBagLayout copies the constraints
     * on add, so earlier components keep their cell.
     */
    private void addComponent(JComponent comp, GridBagConstraints constraints,
                              int gridX, int gridY) {
        constraints.gridx = gridX;
        constraints.gridy = gridY;
        panNorth.add(comp, constraints);
    }

    /**
     * Are tag values in ascending order.
     *
     * @param tag1 first tag to cmp.
     * @param tag2 second tag to cmp.
     * @return true, if tags are in ascending order or a value is missing, false otherwise.
     */
    private boolean areInOrder(SciTag tag1, SciTag tag2) {
        // Compares whole tag values, so a qualified name such as "java.io.X" sorts by its package,
        // not by its simple name.
        String s1 = tag1.getValue();
        String s2 = tag2.getValue();
        if (s1 == null || s2 == null) {
            return true;
        }
        // Strictly less than, so two tags with identical values count as out of order.
        return s1.compareTo(s2) < 0;
    }

    public boolean canProcessByteCode() {
        return false;
    }

    private boolean checkOper() {
        if (verifyOpr.value == Visibility.NONE) {
            return false;
        }

        if (!verifyParam.value && !verifyThrows.value && !verifyRet.value) {
            return false;
        }

        return true;
    }

    /**
     * Splits the value at the first space into a name and a description and drops any package
     * qualifier from both names. For "java.io.IOException if read fails" against element
     * "IOException", the names match and the description is non-empty, so the result is TAG_EQUAL.
     * "IOException " gives TAG_EMPTY because the description trims to nothing.
     */
    private int checkTag(SciTag tag, SciElement el) {
        String tagValue = tag.getValue();
        if (tagValue == null) {
            return TAG_NOT_EQUAL;
        }
        int pos = tagValue.indexOf(' ');
        String tagName = (pos < 0) ? tagValue : tagValue.substring(0, pos);
        String realValue = (pos < 0) ? "" : tagValue.substring(pos + 1);
        pos = tagName.lastIndexOf('.');
        if (pos >= 0) {
            tagName = tagName.substring(pos + 1);
        }
        String elName = el.getName();
        pos = elName.lastIndexOf('.');
        if (pos >= 0) {
            elName = elName.substring(pos + 1);
        }
        if (tagName.equals(elName)) {
            if (realValue.trim().length() == 0) {
                return TAG_EMPTY;
            }
            return TAG_EQUAL;
        }
        return TAG_NOT_EQUAL;
    }

    public JComponent createOptionsPane() {
        panNorth = new JPanel();
        panNorth.setLayout(new GridBagLayout());

        // Clearing first keeps repeated pane creation from registering the widgets twice.
        persistentComponents.removeAllElements();
        lblAuth = new JLabel("@author");
        cbAuth = new VisibilityComboBox(verifyAuth, this, "Author");
        persistentComponents.add(cbAuth);
        lblVer = new JLabel("@version");
        cbVer = new VisibilityComboBox(verifyVer, this, "Version");
        persistentComponents.add(cbVer);
        lblAttr = new JLabel("attribute");
        cbAttr = new VisibilityComboBox(verifyAttr, this, "Attribute");
        persistentComponents.add(cbAttr);
        lblOpr = new JLabel("operation");
        cbOpr = new VisibilityComboBox(verifyOpr, this, "Operation");
        persistentComponents.add(cbOpr);

        chkParamOrd = new PCheckBox("ordered", verifyParamOrd, this,
                "ParamOrder");
        persistentComponents.add(chkParamOrd);
        chkParam = new PCheckBox("@param", verifyParam, this, "Param");
        chkParam.addDependent(chkParamOrd);
        persistentComponents.add(chkParam);

        chkThrowsOrd = new PCheckBox("ordered", verifyThrowsOrd, this,
                "ThrowsOrder");
        persistentComponents.add(chkThrowsOrd);
        chkThrows = new PCheckBox("@throws", verifyThrows, this, "Throws");
        chkThrows.addDependent(chkThrowsOrd);
        persistentComponents.add(chkThrows);

        chkRet = new PCheckBox("@return", verifyRet, this, "Returns");
        persistentComponents.add(chkRet);

        // @param, @throws and @return are enabled only while operation checking is not NONE; the
        // ordering boxes are tied to their parents through addDependent.
        cbOpr.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean enabled = cbOpr.getSelectedItem() != Visibility.NONE;
                chkParam.setEnabled(enabled);
                chkThrows.setEnabled(enabled);
                chkRet.setEnabled(enabled);
            }
        });
        // The dependent boxes start enabled or disabled to match the loaded value.
        boolean oprEnabled = cbOpr.getSelectedItem() != Visibility.NONE;
        chkParam.setEnabled(oprEnabled);
        chkThrows.setEnabled(oprEnabled);
        chkRet.setEnabled(oprEnabled);

        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 6, 0, 6), 0, 0);
        addComponent(lblAuth, c, 0, 0);
        addComponent(lblVer, c, 0, 1);
        addComponent(lblAttr, c, 0, 2);
        addComponent(lblOpr, c, 0, 3);
        // Labels in column 0 get 6-pixel side insets; check boxes sit in columns 1 and 2 on rows 4
        // to 6.
        c.insets = new Insets(0, 0, 0, 0);
        addComponent(chkParam, c, 1, 4);
        addComponent(chkParamOrd, c, 2, 4);
        addComponent(chkThrows, c, 1, 5);
        addComponent(chkThrowsOrd, c, 2, 5);
        addComponent(chkRet, c, 1, 6);

        // Set after the check boxes so only the combo boxes span columns 1 and 2.
        c.gridwidth = 2;
        addComponent(cbAuth, c, 1, 0);
        addComponent(cbVer, c, 1, 1);
        addComponent(cbAttr, c, 1, 2);
        addComponent(cbOpr, c, 1, 3);

        panOptions = new JPanel();
        panOptions.setLayout(new BorderLayout());
        panOptions.add(panNorth, BorderLayout.NORTH);

        return panOptions;
    }

    /**
     * Gets name of the group to which belongs plugin.
     *
     * @return The group name.
     */
    public String getGroupName() {
        return "Documentation";
    }

    public JComponent getOptionsPane() {
        return panOptions;
    }

    /**
     * Gets plugin title.
     *
     * @return The plugin title.
     */
    public String getTitle() {
        return "Provide JavaDoc comments";
    }

    protected void processAttrib(SciAttribute attr) {
        if (!verifyAttr.value.isVisible(attr)) {
            return;
        }
        SciTagList tl = ((SciElement) attr).getTagList();
        // Any tag at all satisfies this check; only a missing tag list or an empty one is
        // reported.
        if (tl == null || !((Enumeration) tl.tags()).hasMoreElements()) {
            AuditViolations.add(this, attr, attr,
                    "Provide JavaDoc comment for class attribute");
        }
    }

    protected void processClass(SciClass cls) {
        boolean auth = verifyAuth.value.isVisible(cls);
        boolean ver = verifyVer.value.isVisible(cls);
        if (auth || ver) {
            SciTagList tl = ((SciElement) cls).getTagList();
            if (auth) {
                // A null tag list counts as a missing tag for both checks.
                if (tl == null || tl.getTag("author") == null) {
                    AuditViolations.add(this, cls, cls,
                            "Provide @author JavaDoc tag");
                }
            }
            if (ver) {
                if (tl == null || tl.getTag("version") == null) {
                    AuditViolations.add(this, cls, cls,
                            "Provide @version JavaDoc tag");
                }
            }
        }
        // procGoal is rebuilt for each class: bit 1 only when attributes are checked, bit 2 only
        // when operations are, so run's value of 3 is narrowed here and members are skipped when
        // neither applies.
        procGoal = 0;
        if (verifyAttr.value != Visibility.NONE) {
            procGoal |= 1;
        }
        if (checkOper()) {
            procGoal |= 2;
        }
        if (procGoal != 0) {
            super.processClass(cls);
        }
    }

    protected void processOper(SciOperation opr) {
        if (!verifyOpr.value.isVisible(opr)) {
            return;
        }
        // Checks run in the order return, parameters, throws; each is independent and may add its
        // own violations.
        if (verifyRet.value) {
            workRet(opr);
        }
        if (verifyParam.value) {
            workParams(opr);
        }
        if (verifyThrows.value) {
            workThrows(opr);
        }
    }

    public void restoreOptions() {
        for (int i = 0; i < persistentComponents.size(); i++) {
            ((PersistentComponent) persistentComponents.elementAt(i))
                    .restoreOptions();
        }
        super.restoreOptions();
    }

    public boolean run(SciObject obj) {
        // Non-class objects are skipped but still count as a successful run.
        if (!(obj instanceof SciClass)) {
            return true;
        }
        if (verifyAuth.value==Visibility.NONE && verifyVer.value==Visibility.NONE &&
                verifyAttr.value==Visibility.NONE && !checkOper()) {
            return true;
        }
        procGoal = 3;
        process(obj);

        return true;
    }

    public boolean storeOptions() {
        boolean success = true;
        // Every component is asked to store even after one fails; the result is false if any of
        // them or the superclass failed.
        for (int i = 0; i < persistentComponents.size(); i++) {
            if (!((PersistentComponent) persistentComponents.elementAt(i))
                    .storeOptions()) {
                success = false;
            }
        }
        if (!super.storeOptions()) {
            success = false;
        }
        return success;
    }

    class SciPosComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // Orders by source start offset, so sorting yields declaration order.
            return ((SciObject) o1).getPositions().getStartOffset()
                    - ((SciObject) o2).getPositions().getStartOffset();
        }
    }

    class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return ((SciElement) o1).getName().compareTo(((SciElement) o2)
                    .getName());
        }
    }

    private void workParams(SciOperation opr) {

        Comparator posComparator = new SciPosComparator();

        SciParameterList pl = ((SciFunction) opr).getParameterList();
        // Parameters and @param tags are both sorted by source position so their indexes can be
        // compared for order.
        int parmCnt = Utils.getEnumSize(pl.parameters());
        if (parmCnt == 0) {// operation has no parameters
            return;
        }

        SciParameter[] parms = new SciParameter[parmCnt];
        Utils.fillArrayFromEnum(parms, pl.parameters(), 0, posComparator);

        SciTagList tl = ((SciElement) opr).getTagList();
        int tagCnt = Utils.getEnumSize(tl.tags("param"));
        // With parameters but no @param tags, one violation on the operation replaces the
        // per-parameter ones.
        if (tagCnt == 0) {// operation has no @param's
            AuditViolations.add(this, opr, opr, "Provide @param JavaDoc tag(s)");
            return;
        }

        SciTag[] tags = new SciTag[tagCnt];
        Utils.fillArrayFromEnum(tags, tl.tags("param"), 0, posComparator);

        int vioCnt = 0;
        boolean orderVioAdded = false;
        for (int parmIdx = 0; parmIdx < parms.length; parmIdx++) {
            boolean exists = false;
            String parmName = ((SciElement) parms[parmIdx]).getName();
            int tagIdx;
            // Takes the first tag whose value begins with the parameter name followed by the end
            // of the value or a Unicode space separator. A tab is not a space separator, and "ab
            // x" does not match parameter "a".
            for (tagIdx = 0; tagIdx < tags.length; tagIdx++) {
                String tagValue = tags[tagIdx].getValue();
                if (tagValue == null) {
                    continue;
                }
                if (!tagValue.startsWith(parmName)) {
                    continue;
                }
                if (tagValue.length() == parmName.length()) {
                    AuditViolations.add(this, opr, parms[parmIdx],
                            "Empty @param JavaDoc tag");
                    exists = true;
                    break;
                }
                if (Character.isSpaceChar(tagValue.charAt(parmName.length()))) {
                    if (tagValue.substring(parmName.length()).trim().length() == 0) {
                        AuditViolations.add(this, opr, parms[parmIdx],
                                "Empty @param JavaDoc tag");
                    }
                    exists = true;
                    break;
                }
            }
            // A missing tag raises vioCnt, which shifts the expected tag index of the parameters
            // that follow.
            if (!exists) {
                AuditViolations.add(this, opr, parms[parmIdx],
                        "Provide @param JavaDoc tag");
                vioCnt++;
                continue;
            }
            // check tag order
            if (!verifyParamOrd.value) {
                continue;
            }
            if (orderVioAdded) {
                continue;
            }
            // The expected tag index is parmIdx - vioCnt. With parameters (a, b, c) and tags (a,
            // c), b is missing and c at tag 1 matches 2 - 1. With tags (c, a), parameter a is
            // found at tag 1 instead of 0, and only that first order violation is reported.
            if (tagIdx != parmIdx - vioCnt) {
                AuditViolations.add(this, opr, tags[tagIdx],
                        "Wrong @param JavaDoc tag order");
                orderVioAdded = true;
            }
        }
    }

    private void workRet(SciOperation opr) {
        SciType type = ((SciFunction) opr).getReturnType();
        // No return type, or the text "void", means no @return tag is expected; any @return tag,
        // even an empty one, satisfies the check.
        if (type == null) {
            return;
        }
        if (((SciObject) type).getText().equals("void")) {
            return;
        }
        SciTagList tl = ((SciElement) opr).getTagList();
        if (tl.getTag("return") == null) {
            AuditViolations.add(this, opr, opr, "Provide @return JavaDoc tag");
        }
    }

    private void workThrows(SciOperation opr) {

        Comparator nameComparator = new NameComparator();

        SciThrowList throwlist = ((SciFunction) opr).getThrowList();
        // Exceptions are sorted by name, and @throws and @exception tags are counted together.
        int cnt = Utils.getEnumSize(throwlist.throwSpecifiers());
        if (cnt == 0) {// operation throws no exceptions
            return;
        }
        SciThrowSpecifier[] exceptions = new SciThrowSpecifier[cnt];
        Utils.fillArrayFromEnum(exceptions, throwlist.throwSpecifiers(), 0,
                nameComparator);

        SciTagList taglist = ((SciElement) opr).getTagList();
        int tagCnt1 = Utils.getEnumSize(taglist.tags("throws"));
        int tagCnt2 = Utils.getEnumSize(taglist.tags("exception"));
        int tagCnt = tagCnt1 + tagCnt2;
        // With exceptions but no tags, one violation on the operation is reported.
        if (tagCnt == 0) {// operation has no @throws's
            AuditViolations.add(this, opr, opr,
                    "Provide @throws JavaDoc tag(s)");
            return;
        }

        // With ordering off, only the no-tags case above is reported; the per-exception checks
        // below also run only when ordering is on.
        if (!verifyThrowsOrd.value) {
            return;
        }

        SciTag[] tags = new SciTag[tagCnt];
        // @throws tags fill the array first and @exception tags follow at index tagCnt1; the sort
        // below then puts them all in source order.
        Utils.fillArrayFromEnum(tags, taglist.tags("throws"), 0, null);
        if (tagCnt2 != 0) {
            Utils.fillArrayFromEnum(tags, taglist.tags("exception"), tagCnt1, null);
        }

        Arrays.sort(tags, new SciPosComparator());

        boolean orderVioAdded = false;

        for (int excIdx = 0; excIdx < exceptions.length; excIdx++) {
            int tagStatus = TAG_NOT_EQUAL;
            // Stops at the first tag that names the exception, so a later duplicate is never
            // examined.
            for (int tagIdx = 0; tagIdx < tags.length; tagIdx++) {
                tagStatus = checkTag(tags[tagIdx], exceptions[excIdx]);
                if (tagStatus != TAG_NOT_EQUAL) {
                    break;
                }
            }
            if (tagStatus == TAG_EQUAL) {
                continue;
            }
            String descr = new StringBuffer(tagStatus == TAG_NOT_EQUAL ? "Provide"
                    : "Empty").append(" @throws JavaDoc tag").toString();
            // Exceptions without source positions are reported on the operation instead.
            SciObject item = ((SciObject) exceptions[excIdx]).getPositions() == null ? (SciObject) opr
                    : (SciObject) exceptions[excIdx];
            AuditViolations.add(this, opr, item, descr,
                    ((SciElement) exceptions[excIdx]).getName());
        }

        // Reports only the first adjacent pair not in strictly ascending value order; the length
        // test skips the last tag, which has no successor.
        for (int tagIdx = 0; tagIdx < tags.length; tagIdx++) {
            if (tags.length > tagIdx + 1
                    && !areInOrder(tags[tagIdx], tags[tagIdx + 1])) {
                AuditViolations.add(this, opr, tags[tagIdx],
                        "Wrong @throws JavaDoc tag order");
                break;
            }
        }
    }
}
