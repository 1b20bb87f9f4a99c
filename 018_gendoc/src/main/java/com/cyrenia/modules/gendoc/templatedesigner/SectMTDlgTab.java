/*
 * Lets the user pick the metatype a section iterates over from the allowed metatypes passed in.
 * createJList wraps each one in an LBItem, preselects the one identical to the section's current
 * metatype and sizes the list to 10..25 rows. done applies the choice, touching the project on
 * success and showing an error when the section refuses the new metatype.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class SectMTDlgTab extends DTDPropDlgTab {

    private JList jlist;
    private TmplIterationSection tmplSection;

    private DTD dtd;

    public class LBItem {
       public MetaType metaType;

       public String toString() {
           return ' ' + metaType.getFullName() + ' ';
       }
    }


    public SectMTDlgTab(TmplIterationSection tmplSection,
            Enumeration allowedMetaTypes, DTD dtd) {
	super();
        setLayout (new BorderLayout());
        this.tmplSection = tmplSection;
        this.dtd = dtd;
        // Consumes the enumeration and creates jlist, so it must run before the scroller below
        // wraps the list.
        createJList (allowedMetaTypes);
        JScrollPane scroller = new JScrollPane(jlist);
        add(scroller, BorderLayout.CENTER);
        jlist.ensureIndexIsVisible(jlist.getSelectedIndex());
    }

    public void createJList (Enumeration allowedMetaTypes) {
        Vector items = new Vector();
        MetaType curmt = tmplSection.getMetaType ();
	LBItem current = null;
        while (allowedMetaTypes.hasMoreElements())
        {
	    LBItem item  = new LBItem();
	    item.metaType = (MetaType) allowedMetaTypes.nextElement();
            items.addElement (item);
            if (item.metaType == curmt)
                current = item;
        }
        jlist = new JList(items);
        jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	if (current != null)
            jlist.setSelectedValue(current,false);
	int cnt = items.size();
	if (cnt > 25)
	    cnt = 25;
	if (cnt < 10)
	    cnt = 10;
	jlist.setVisibleRowCount(cnt);
    }
    
    public void done ()
    {
	LBItem lbitem = (LBItem) jlist.getSelectedValue();
	// With no selection, the section is left unchanged.
	if (lbitem == null) return;
        if (lbitem.metaType != tmplSection.getMetaType())
        {
            // setMetaType returns false when it refuses the change; the project is then not
            // touched and only the error is shown.
            if (tmplSection.setMetaType (lbitem.metaType)) {
                dtd.touchProject();
            } else {
                MiscUtils.showErrorMessage (this, "Template Designer",
                      "Can't set metatype to '" + lbitem.metaType.getFullName() + "'\n"
                      + "The section contains objects incompatible with this metatype.");
            }
        }
    }

    public String getTitle() {
        return "MetaType";
    }
}
