/*
 * Lets the user choose which stock section a call to stock section links to. The constructor lists
 * the sections that getAllowedStockSections returns and preselects the one currently linked. Each
 * later selection change asks the dialog to recheck its OK button through okEnabled. done() then
 * relinks the call and marks the project changed.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplSection;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab of a call to stock section: lists the stock sections the call's owner can hold, with the
 * current one selected; done() links the call to the chosen one. OK needs a selection.
 */
class LnkSectChooseStocksDlgTab extends DTDPropDlgTab implements ListSelectionListener {

    private DTDLinkSection srcSect;
    private JList jlist;

    /** List entry for one stock section, shown by its name. */
    class LBItem {
        TmplSection section;

        /**
         * A section with an empty name is shown as "<noname>", and every title is padded with one
         * space on each side.
         */
        public String toString() {
            String title = section.getStockSectionName();
            if (title.length() == 0) title = "<noname>";
            return " " + title + " ";
        }
    }

    public LnkSectChooseStocksDlgTab(DTDLinkSection srcSect) {
        super();
        this.srcSect = srcSect;
        setLayout(new BorderLayout(3, 3));

        Vector sections = srcSect.tmplSection.getAllowedStockSections();
        Vector items = new Vector();
        LBItem current = null;
        for (int i = 0; i < sections.size(); i++) {
            LBItem item = new LBItem();
            item.section = (TmplSection)sections.elementAt(i);
            items.addElement(item);
            // This is an identity comparison, so only the very section object now linked is
            // preselected.
            if (item.section == srcSect.tmplSection.getStockSection()) current = item;
        }
        jlist = new JList(items);
        jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int cnt = items.size();
        // The visible rows are clamped to the range 10 to 25. For example, 3 sections give 10 rows
        // and 40 sections give 25 rows with a scrollbar.
        if (cnt > 25) cnt = 25;
        if (cnt < 10) cnt = 10;
        jlist.setVisibleRowCount(cnt);
        // The item is selected before the listener is added, so this initial selection makes no
        // valueChanged call.
        if (current != null) jlist.setSelectedValue(current, true);
        jlist.addListSelectionListener(this);

        add(new JLabel("Stock Section:"), BorderLayout.NORTH);
        add(new JScrollPane(jlist), BorderLayout.CENTER);
    }

    public boolean okEnabled() {
        return jlist.getSelectedValue() != null;
    }

    public void valueChanged(ListSelectionEvent e) {
        checkOkButton();
    }

    public void done() {
        LBItem item = (LBItem)jlist.getSelectedValue();
        // With no selection, or with the section already linked, nothing changes and the project
        // is not touched.
        if (item == null || item.section == srcSect.tmplSection.getStockSection()) return;
        // The project is marked changed only when setStockSection reports success.
        if (srcSect.tmplSection.setStockSection(item.section)) {
            srcSect.dtd.touchProject();
        }
    }

    public String getTitle() {
        return "Stock Section";
    }
}
