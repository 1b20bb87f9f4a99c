/*
 * Builds a property tab that edits one template area's bookmark-name expression and five
 * page-layout flags, then writes any changes back to that area. The constructor reads the current
 * values from the area held by the source section into one text field and five check boxes,
 * stacked in a single column. canClose checks the expression only when its text differs from the
 * stored one. done compares each control with the area field by field and assigns only the changed
 * values, so the expression check rests on canClose, not on done.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class AreaPropDlgTab extends DTDPropDlgTab {
    private DTDStaticSection srcSect;
    private DTD dtd;
    private TmplArea tmplArea;
    // controls
    private JTextField hrefExpr;
    private JCheckBox startFromNewPage;
    private JCheckBox breakPageAfter;
    private JCheckBox keepAreaIntact;
    private JCheckBox keepWithNextArea;
    private JCheckBox suppressFormatting;
    // end of controls

    public AreaPropDlgTab (DTDStaticSection srcSect)  {
        this.srcSect = srcSect;
        this.dtd= srcSect.dtd;
        this.tmplArea = srcSect.getTmplArea ();
         
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        setLayout (gb);
        // Every component takes a whole row and stretches horizontally. The same constraints
        // object is reused, so each later change to insets or weighty carries over to every
        // component added after it.
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1.0;
        
        // The field starts with the stored expression, so canClose and done can detect an edit by
        // plain string comparison; 30 is the preferred column count.
        hrefExpr = new JTextField (tmplArea.getHRefExpr(), 30);
        startFromNewPage = new JCheckBox ("Start from the new page", tmplArea.startFromNewPage);
        breakPageAfter = new JCheckBox ("Break page after this area", tmplArea.breakPageAfter);
        keepAreaIntact = new JCheckBox ("Don't break between pages",tmplArea.keepAreaIntact);
        keepWithNextArea = new JCheckBox ("Keep on the same page with the next area",tmplArea.keepWithNextArea);
        suppressFormatting = new JCheckBox ("Suppress all GenDoc's formatting for this area", tmplArea.suppressFormatting);
        
        JLabel lbl = new JLabel ("Expression for Bookmark Name:");
        cs.insets = new Insets (6, 2, 0, 2);
        gb.setConstraints (lbl, cs);
        add (lbl);
        
        cs.insets = new Insets (2, 2, 6, 2);
        gb.setConstraints (hrefExpr, cs);
        add (hrefExpr);
        
        cs.insets = new Insets (0, 2, 0, 2);
        gb.setConstraints (startFromNewPage, cs);
        add (startFromNewPage);
        gb.setConstraints (breakPageAfter, cs);
        add (breakPageAfter);
        gb.setConstraints (keepAreaIntact, cs);
        add (keepAreaIntact);
        gb.setConstraints (keepWithNextArea, cs);
        add (keepWithNextArea);
        gb.setConstraints (suppressFormatting, cs);
        add (suppressFormatting);
         
        // filler
        lbl = new JLabel (" ");
        // Only this blank label gets vertical weight, so it takes all spare height and keeps the
        // controls packed at the top of the tab.
        cs.weighty = 1.0;
        gb.setConstraints (lbl, cs);
        add (lbl);
    }
 

    public boolean canClose () {
        String text = hrefExpr.getText();
        // Only edited text is checked; text equal to the stored expression passes without calling
        // checkExpression.
        if ( ! text.equals(tmplArea.getHRefExpr()) ) {
            // The String class is loaded once into the static cache and reused on later checks. It
            // is passed along with the text and the error title.
            String errMsg = MiscUtils.checkExpression (text,
                stringClass != null ? stringClass : (stringClass=loadClass("java.lang.String")),
                "Wrong Bookmark Name expression" );
            if ( errMsg != null ) {
                // On failure the tab brings itself forward and focuses the field before showing
                // the message; returning false reports that the tab cannot close.
                selectMe();
                hrefExpr.requestFocus();
                MiscUtils.showErrorMessage (this, "Template Designer", errMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers in
     * expressions need no try block.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
    
    /**
     * Shared by all instances; it stays null until the first check of an edited expression.
     */
    static Class stringClass;
    
    /**
     * Each property is copied only when it differs, and touchProject is called once per changed
     * property. If nothing was edited, the project is left unmarked.
     */
    public void done () {
        String text = hrefExpr.getText();
        if ( ! text.equals(tmplArea.getHRefExpr()) ) {
            tmplArea.setHRefExpr(text);
            dtd.touchProject();
        }
        if (startFromNewPage.isSelected() != tmplArea.startFromNewPage) {
            tmplArea.startFromNewPage = startFromNewPage.isSelected();
            dtd.touchProject();
        }
        if (breakPageAfter.isSelected() != tmplArea.breakPageAfter) {
            tmplArea.breakPageAfter = breakPageAfter.isSelected();
            dtd.touchProject();
        }
        if (keepAreaIntact.isSelected() != tmplArea.keepAreaIntact) {
            tmplArea.keepAreaIntact = keepAreaIntact.isSelected();
            dtd.touchProject();
        }
        if (keepWithNextArea.isSelected() != tmplArea.keepWithNextArea) {
            tmplArea.keepWithNextArea = keepWithNextArea.isSelected();
            dtd.touchProject();
        }
        if (suppressFormatting.isSelected() != tmplArea.suppressFormatting) {
            tmplArea.suppressFormatting = suppressFormatting.isSelected();
            dtd.touchProject();
        }
        
    }

    public String getTitle () {
        return "Settings";
    }
     
}  // class AreaPropDlgTab
