package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Moves the selection in the list to the first row of the next chunk and scrolls both lists to
 * it; the mirror of prevListener.
 */
public final class Zc0xClosure9 implements ActionListener{
    public final JList otherList;
    public final JList list;

    public Zc0xClosure9(JList otherList, JList list){
        this.otherList=otherList;
        this.list=list;
    }

    public void actionPerformed(ActionEvent event){
        Object o=list.getSelectedValue();
        if((o instanceof DiffLine)==false)return;
        DiffLine start=(DiffLine)o;
        int count=list.getModel().getSize();
        // Starts below the selection and walks down past the rest of the current chunk.
        int row=list.getSelectedIndex()+1;
        while(row<count){
            o=list.getModel().getElementAt(row);
            if((o instanceof DiffLine)==true){
                DiffLine line=(DiffLine)o;
                if(line.getInfo()!=start.getInfo())break;
            }
            row++;
        }
        if(row>=count)return;
        // Landed on an unchanged row, so it keeps walking down to the nearest row that belongs to
        // a chunk. If there is none, nothing happens.
        if(((DiffLine)list.getModel().getElementAt(row)).getInfo()==null){
            row++;
            while(row<count){
                o=list.getModel().getElementAt(row);
                if((o instanceof DiffLine)==true){
                    DiffLine line=(DiffLine)o;
                    if(line.getInfo()!=null)break;
                }
                row++;
            }
            if(row>=count)return;
        }
        list.setSelectedIndex(row);
        list.ensureIndexIsVisible(row);
        otherList.ensureIndexIsVisible(row);
    }
}
