/*
 * A dialog for choosing one meta type among those contained in a parent meta type, preselecting
 * the current one when it is among them. init lays out the list with the inherited OK and Cancel
 * buttons, and createJList wraps each contained type in an LBItem. canClose refuses to close while
 * nothing is selected. beforeClose then copies the selected item's meta type into resultMetaType
 * for the caller.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChooseMetaTypeDlg extends DTDDialog implements ListSelectionListener {

    /**
     * Stays null until beforeClose runs.
     */
    public MetaType resultMetaType=null;
    private JList jlist;
    private MetaType saveMT;  // save input MetaType


    public ChooseMetaTypeDlg (Frame parframe, MetaType parentMetaType, MetaType currentMetaType) {

        super (parframe);
        init(parentMetaType, currentMetaType);        
    }

    public void beforeClose () {
        // Assumes a row is selected, which canClose checks.
        LBItem lbitem = (LBItem )jlist.getSelectedValue();
        resultMetaType = lbitem.metaType;
    }

    public boolean canClose() {

        if ( jlist.getSelectedValue() == null ) return false;
        return true;
    }


    public void createJList (MetaType parentMetaType, MetaType currentMetaType) {
        Enumeration e = parentMetaType.getContainedMetaTypes();
        Vector items = new Vector ();
        
        LBItem current = null;
        while (e.hasMoreElements()) {
            LBItem item = new LBItem ();
            item.metaType = (MetaType )e.nextElement();
            items.addElement (item);
            // Identity comparison: only the very same MetaType object is preselected.
            if ( item.metaType == currentMetaType )  current = item;
        }
        
        jlist = new JList( items );
        // one selection
        jlist.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // current selection
        if ( current != null ) {
            // The second argument, false, leaves the list unscrolled.
            jlist.setSelectedValue (current, false);
        }
        // set VisibleRowCount
        int cnt = items.size();
        // Clamped to 10..25 visible rows, as in the stock-section dialog.
        if ( cnt > 25 ) cnt = 25;
        if ( cnt < 10 ) cnt = 10;
        jlist.setVisibleRowCount (cnt);
    }




    public void valueChanged(ListSelectionEvent e)
    {Object o= jlist.getSelectedValue();
        // Clearing the selection leaves OK enabled, but canClose still rejects closing with
        // nothing selected.
        if(o==null) return;
         
        buttonOk.setEnabled(true); 
    }

    private void init (MetaType parentMetaType, MetaType currentMetaType) {
        saveMT = currentMetaType;
        BorderLayout bl=new BorderLayout();
        // Three-pixel gaps between the list and the button panel.
        bl.setVgap(3);
        bl.setHgap(3);
        getContentPane().setLayout (bl);
        setTitle ("MetaType");
        createJList (parentMetaType, currentMetaType);
        JScrollPane scroller = new JScrollPane(jlist);

        getContentPane().add (scroller, BorderLayout.CENTER);
        JPanel pan=new JPanel(); 
        getContentPane().add (pan, BorderLayout.SOUTH);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        pan.setLayout (gb);
        cs.insets = new Insets (2, 2, 2, 2);
        gb.setConstraints (buttonOk, cs);
        pan.add (buttonOk);
        gb.setConstraints (buttonCancel, cs);
        pan.add (buttonCancel);
        
        jlist.addListSelectionListener(this);
        
        // OK starts disabled even when createJList preselected the current type, because the
        // listener is added after that selection. It turns on at the first selection change.
        buttonOk.setEnabled(false);
        pack ();
        centerMe();
    }


/* ***********************     LBItem  class     ******************************* */

    public class LBItem {
        public MetaType metaType;

        /**
         * The type's full name with one space on each side.
         */
        public String toString () {
            return new StringBuffer(" ").append(metaType.getFullName()).append(" ").toString();
        }
    }
    
} // class ChooseMetaTypeDlg
