/*
 * Lets the user pick one stock area from the DTD's stock areas and exposes it in choosed. When a
 * container is given, the list is limited to areas whose first section that container can hold.
 * createJList wraps each area in an LBItem. The Select button stays disabled until valueChanged
 * sees a selection. Pressing Select stores the chosen area, sets resultOk and disposes the dialog.
 * Other actions go to DTDDialog's handler.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CallToStockDlg extends DTDDialog implements ListSelectionListener {

    private JList jlist;
    private JButton buttonChoose ;
    /**
     * The backing vector of LBItem entries handed to the JList, filled once by createJList.
     */
    private Vector vVals = new  Vector(); 
    
    /**
     * Stays null unless Select is pressed with a row selected, the same case that sets resultOk.
     */
    public DTDArea choosed;

    public CallToStockDlg (Frame parframe, DTD dtd, TmplSectionContainer secContainer) {
        super (parframe);
        setTitle ("Call to Stock Section");
        getContentPane().setLayout (new BorderLayout());

         
        createJList(dtd, secContainer);
        JScrollPane scroller = new JScrollPane(jlist);
        buttonChoose = new JButton ("Select");
        buttonChoose.setMnemonic('s');

        buttonChoose.addActionListener (this);
         
         

        getContentPane().add (scroller, BorderLayout.CENTER);
        JPanel pan=new JPanel(); 
        getContentPane().add (pan, BorderLayout.SOUTH);
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        pan.setLayout (gb);
        cs.insets = new Insets (2, 2, 2, 2);
        gb.setConstraints (buttonChoose, cs);
        pan.add (buttonChoose);
        gb.setConstraints (buttonCancel, cs);
        pan.add (buttonCancel);
        
        jlist.addListSelectionListener(this);
        
        // Disabled at the start because no row is selected until the user picks one.
        buttonChoose.setEnabled(false);
        
        pack();
        centerMe();
        
    }


    public void actionPerformed (ActionEvent e) {
        Object o = e.getSource();
        if ( o == buttonChoose ) {
            Object cur = jlist.getSelectedValue();
            // Guards against an empty selection or a foreign value even though the button is
            // normally disabled then.
            if ( cur == null || ! (cur instanceof LBItem)  )  return;
            choosed= ((LBItem)cur).area;
            resultOk = true;
            disposeAndFinalize ();
            return;
        }
        // Any other source, such as buttonCancel, falls through to DTDDialog's own handling.
        super.actionPerformed (e);
    }

    public class LBItem {
        public DTDArea area;

        public String toString () {
            // The label is the stock section name of the area's first section. An empty name shows
            // as "noname", and the label gets one leading and two trailing spaces.
            String title = area.sectionAt(0).getTmplSection().getStockSectionName();
            if (title.length()==0) title="noname";
            return new StringBuffer(" ").append(title).append("  ").toString();
        }
    }

    public void beforeClose () {
    }

    public boolean canClose() {
        return true;
    }
    
    public void createJList (DTD dtd, TmplSectionContainer secContainer) {
        Vector stockAreas=dtd.getStockAreas();
        
        Vector items = vVals;
        for (int cnt=0; cnt<stockAreas.size(); ++cnt) {
            // check containment
            if ( secContainer != null ) {
                TmplSection ts = ((DTDArea)stockAreas.elementAt(cnt)).sectionAt(0).getTmplSection();
                if ( ! secContainer.canContainSection (ts) ) {
                    continue;
                }
            }
            LBItem item2 = new LBItem ();
            item2.area = (DTDArea)stockAreas.elementAt(cnt);
            items.addElement (item2);
        }
        jlist = new JList( items );
        // one selection
        jlist.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // set VisibleRowCount
        {int cnt = items.size();
        if ( cnt > 25 ) cnt = 25;
        if ( cnt < 10 ) cnt = 10;
        jlist.setVisibleRowCount (cnt);
        }
    }

    /**
    * Called whenever the value of the selection changes.
    * @param e the event that characterizes the change.
    */
    public void valueChanged(ListSelectionEvent e)
    {Object o= jlist.getSelectedValue();
        // Keeps Select enabled exactly while a row is selected.
        if(o==null)
        { 
            buttonChoose.setEnabled(false);
        
        }
        else
        {buttonChoose.setEnabled(true);
         
         
        }
        
    }

     
} // class CallToStockDlg
