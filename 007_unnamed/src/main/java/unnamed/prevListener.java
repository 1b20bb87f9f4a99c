/*
 * Handles the previous-difference button as the mirror of NextDifferenceListener: it moves the
 * selection of list to the first row of the nearest chunk above the selected row's chunk and
 * scrolls both lists there, while otherList is only scrolled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

public final class prevListener implements ActionListener{
    public final JList otherList;
    public final JList list;

    public prevListener(JList otherList, JList list){
        this.otherList=otherList;
        this.list=list;
    }

    public void actionPerformed(ActionEvent event){
        Object o=list.getSelectedValue();
        if((o instanceof DiffLine)==false)return;
        DiffLine start=(DiffLine)o;
        int row=list.getSelectedIndex()-1;
        while(row>=0){
            o=list.getModel().getElementAt(row);
            if((o instanceof DiffLine)==true){
                DiffLine line=(DiffLine)o;
                if(line.getInfo()!=start.getInfo())break;
            }
            row--;
        }
        // No row above belongs to anything else, so the selection stays.
        if(row<0)return;
        if(((DiffLine)list.getModel().getElementAt(row)).getInfo()==null){
            row--;
            while(row>=0){
                o=list.getModel().getElementAt(row);
                if((o instanceof DiffLine)==true){
                    DiffLine line=(DiffLine)o;
                    if(line.getInfo()!=null)break;
                }
                row--;
            }
            if(row<0)return;
        }
        // Walks up to that chunk's first row: with rows 3 and 4 in chunk A, 5 and 6 unchanged, and
        // 7 and 8 in chunk B, a selection on 7 stops at 6, skips up to 4, walks to 2, and the step
        // back selects 3.
        int anchor=row;
        while(row>=0){
            o=list.getModel().getElementAt(row);
            if((o instanceof DiffLine)==true){
                DiffLine line=(DiffLine)o;
                if(line.getInfo()!=((DiffLine)list.getModel().getElementAt(anchor)).getInfo())break;
            }
            row--;
        }
        row++;
        list.setSelectedIndex(row);
        list.ensureIndexIsVisible(row);
        otherList.ensureIndexIsVisible(row);
    }
}
