/*
 * Lists the stock section areas of a DTD, showing each by the stock name of its first section.
 * When a TmplSectionContainer is given, only the stocks that container can hold are listed. The
 * selection drives the Edit, Delete and Copy buttons through valueChanged. Edit and a double click
 * open the chosen stocks and close the dialog, and Delete removes them from the DTD after
 * confirmation. Copy fills the static clipboard DTD.cbStocks, and Paste adds clones of it to the
 * DTD and re-sorts the list by name through lessThan. Each change to the stock set marks the
 * project as touched.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.SortComparer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DTDStocksDialog extends DTDDialog
    implements ListSelectionListener, SortComparer
{
    private JList jlist;
    private DefaultListModel listModel;
    private JButton buttonEdit;
    private JButton buttonDelete;
    private JButton buttonCopy;
    private JButton buttonPaste;
    private DTD dtd;

    /**
     * List entry wrapping one stock area; JList shows its toString, which reads the stock name of
     * the area's first section, uses <noname> for an empty name and pads the text with a space on
     * each side.
     */
    public class LBItem
    {
        public DTDArea area;
        public String toString()
        {
            TmplSection ts = area.sectionAt(0).getTmplSection();
            String title = ts.getStockSectionName();
            if(title.length() == 0){
                title = "<noname>";
            }
            return " "+title+" ";
        }
    }
    public DTDStocksDialog(Frame parframe, DTD dtd, TmplSectionContainer secContainer)
    {
        super(parframe);
        this.dtd = dtd;

        setTitle("Stock Sections");
        getContentPane().setLayout(new BorderLayout());

        // Cancel is relabelled Close; each action below changes the DTD as soon as it runs.
        buttonCancel.setText("Close");
        buttonCancel.setMnemonic('c');

        buttonEdit = create1Btn("Edit", 'e', "my-edit");
        buttonDelete = create1Btn("Delete", 'd', "my-delete");
        buttonCopy = create1Btn("Copy", 'o', "my-copy");
        buttonPaste = create1Btn("Paste", 'p', "my-paste");

        createJList(dtd, secContainer);

        JScrollPane scroller = new JScrollPane(jlist);
        getContentPane().add(scroller, BorderLayout.CENTER);

        JPanel pan = new JPanel();
        getContentPane().add(pan, BorderLayout.SOUTH);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        pan.setLayout(gb);
        cs.insets = new Insets(2,2,2,2);
        gb.setConstraints(buttonEdit, cs);
        pan.add(buttonEdit);
        gb.setConstraints(buttonDelete, cs);
        pan.add(buttonDelete);
        gb.setConstraints(buttonCopy, cs);
        pan.add(buttonCopy);
        gb.setConstraints(buttonPaste, cs);
        pan.add(buttonPaste);
        gb.setConstraints(buttonCancel, cs);
        pan.add(buttonCancel);

        // Edit, Delete and Copy start disabled, and Paste depends on whether the clipboard holds
        // anything; the valueChanged call below then corrects the first three for any preselected
        // item.
        buttonEdit.setEnabled(false);
        buttonDelete.setEnabled(false);
        buttonCopy.setEnabled(false);

        if(DTD.cbStocks.size() < 1) buttonPaste.setEnabled(false);

        jlist.addListSelectionListener(this);
        jlist.ensureIndexIsVisible(jlist.getSelectedIndex());

        //init button statuses
        valueChanged(null);
        pack();
        centerMe();
    }
    public void actionPerformed(ActionEvent e)
    {
        e.getSource();
        String cmd = e.getActionCommand();
        // Empty or missing commands, and any not handled here, go to DTDDialog.actionPerformed.
        if(cmd != null && cmd.length() > 0){
            Object sels[] = jlist.getSelectedValues();
            if(cmd.equals("my-edit")){
                if(sels.length < 1) return;
                // Each selected stock is opened for editing, and the dialog then closes.
                for(int i = 0; i < sels.length; i++){
                    dtd.editStock(((LBItem)sels[i]).area);
                }
                dtd.editStock(((LBItem)sels[0]).area);
                disposeAndFinalize();
                return;
            } else
            if(cmd.equals("my-delete")){
                if(sels.length < 1) return;
                String text;
                text = "Do you realy want to delete ";
                if(sels.length == 1){
                    text += "the stock section ?";
                } else {
                    text += sels.length;
                    text += " stock sections ?";
                }
                // Only Yes continues; No, Cancel or closing the confirmation leaves everything in
                // place.
                int button = JOptionPane.showConfirmDialog(this, text,
                            "Delete Stock Section(s)",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                if(button != JOptionPane.YES_OPTION){
                    return;
                }
                int index = -1;
                for(int i = 0; i < sels.length; i++){
                    DTDArea area = ((LBItem)sels[i]).area;

                    // An open editor frame for the area is closed before the area leaves the DTD.
                    DTDAreaFrame frame = area.getDTDFrame();
                    if(frame != null) frame.close();

                    //mark the section as deleted
                    area.sectionAt(0).willBeDeleted(true);
                    area.dtd.stockAreas.removeElement(area);
                    area.dtd.touchProject();
                    // index ends as the list position of the last removed item.
                    index = listModel.indexOf((LBItem)sels[i]);
                    listModel.removeElementAt(index);
                }
                if(index >= 0){
                    // Clamps the follow-up selection to the shortened list: with five items,
                    // deleting those at 3 and 4 leaves index 3 after the loop, which is clamped to
                    // 2, the new last item; an emptied list gives -1 and selects nothing.
                    if(index >= listModel.getSize()){
                        index = listModel.getSize()-1;
                    }
                    if(index >= 0){
                        jlist.setSelectedIndex(index);
                        jlist.ensureIndexIsVisible(index);
                        jlist.requestFocus();
                    }
                }
                // Called directly so the buttons reflect the new selection, including an empty
                // one.
                valueChanged(null);
                dtd.touchProject();
                return;
            } else
            if(cmd.equals("my-copy")){
                if(sels.length < 1) return;
                // The clipboard is emptied first, so it holds exactly the current selection; being
                // static, it can be pasted from a later instance of this dialog.
                DTD.cbStocks.removeAllElements();
                for(int i = 0; i < sels.length; i++){
                    DTDArea area = ((LBItem)sels[i]).area;
                    DTDVSection vsec = (DTDVSection)area.sections.elementAt(0);
                    TmplSection tsec = vsec.getTmplSection();
                    tsec = tsec.cloneSection();
                    DTD.cbStocks.addElement(tsec);
                    if(DTD.cbStocks.size() > 0) buttonPaste.setEnabled(true);
                }
                return;
            } else
            if(cmd.equals("my-paste")){
                doPaste();
                return;
            }
        }
        super.actionPerformed(e);
    }
    public void beforeClose()
    {
    }
    public boolean canClose()
    {
        return true;
    }
    private JButton create1Btn(String text, char mm, String cmd)
    {
        JButton btn = new JButton(text);
        btn.setMnemonic(mm);
        btn.addActionListener(this);
        btn.setActionCommand(cmd);
        return btn;
    }
    public void createJList(DTD dtd, TmplSectionContainer secContainer)
    {
        // The stock whose editor tab is currently selected in the frame manager is preselected,
        // provided the container filter keeps it.
        JTabbedPane tabPane = dtd.frameManager.tabPane;
        DTDArea selectedArea = null;
        LBItem selectedItem = null;

        int selectedIndex = tabPane.getSelectedIndex();
        if(selectedIndex >= 0){
            selectedArea = ((DTDAreaFrame)tabPane.getComponentAt(selectedIndex)).area;
        }

        Vector a = dtd.getStockAreas();
        listModel = new DefaultListModel();
        for(int cnt = 0; cnt < a.size(); cnt++){
            if(secContainer != null){
                TmplSection ts = ((DTDArea)a.elementAt(cnt)).sectionAt(0).getTmplSection();
                if(!secContainer.canContainSection(ts)) continue;//can't insert stock in this container
            }
            LBItem item = new LBItem();
            item.area = (DTDArea)a.elementAt(cnt);
            listModel.addElement(item);
            if(item.area == selectedArea){
                selectedItem = item;
            }
        }
        jlist = new JList(listModel);
        int cnt = listModel.getSize();
        // Visible rows follow the item count clamped to 10..25: 3 stocks show 10 rows, and 40 show
        // 25 with scrolling.
        if(cnt > 25) cnt = 25;
        if(cnt < 10) cnt = 10;
        jlist.setVisibleRowCount(cnt);
        // With no matching item, selectedItem is null and nothing is selected.
        jlist.setSelectedValue(selectedItem, false);
        jlist.addMouseListener(this);
    }
    public void doPaste()
    {
        // An empty clipboard does nothing, which also guarantees that newItemsIndices below has at
        // least one entry.
        if(DTD.cbStocks.size() <= 0) return;

        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        Vector newItems = new Vector();
        Vector allItems = MiscUtils.createVector(listModel.elements());
        for(int i = 0; i < DTD.cbStocks.size(); i++){
            TmplSection tsec = (TmplSection)DTD.cbStocks.elementAt(i);
            tsec = tsec.cloneSection();//create new clone
            // pasteStock gets a fresh clone each time, so the clipboard entries can be pasted
            // again.
            DTDVSection vsec = dtd.pasteStock(tsec);
            LBItem lbitem = new LBItem();
            lbitem.area = vsec.dtdArea;
            newItems.addElement(lbitem);
            allItems.addElement(lbitem);
        }

        // Existing and pasted items are sorted together by stock name, and the model is rebuilt in
        // that order.
        MiscUtils.sortVector(allItems, this);
        int[] newItemsIndices = new int[newItems.size()];
        {
            int i = 0;
            int j = 0;
            listModel.removeAllElements();
            for(Enumeration ienum = allItems.elements(); ienum.hasMoreElements(); i++){
                Object item = ienum.nextElement();
                listModel.addElement(item);
                if(newItems.indexOf(item) >= 0){//new item
                    // Records where each pasted item landed: pasting B into a list of A and C
                    // gives the order A, B, C and indices {1}.
                    newItemsIndices[j++] = i;
                }
            }
        }

        // Selects all pasted items and scrolls to the first of them.
        jlist.setSelectedIndices(newItemsIndices);
        int i = newItemsIndices[0];
        jlist.ensureIndexIsVisible(i);
        jlist.requestFocus();
        dtd.touchProject();
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }
    public boolean lessThan(Object element1, Object element2)
    {
        TmplSection ts1 = ((LBItem)element1).area.sectionAt(0).getTmplSection();
        TmplSection ts2 = ((LBItem)element2).area.sectionAt(0).getTmplSection();
        String name1 = ts1.getStockSectionName();
        String name2 = ts2.getStockSectionName();
        // Case-sensitive ordering by String.compareTo, so an empty name sorts before any other.
        return name1.compareTo(name2) < 0;
    }
    public void mousePressed(MouseEvent e)
    {
        // A double click opens the selected stocks just as Edit does and closes the dialog.
        if(e.getClickCount() > 1){
            Object sels[] = jlist.getSelectedValues();
            if(sels.length < 1) return;
            for(int i = 0; i < sels.length; i++){
                dtd.editStock(((LBItem)sels[i]).area);
            }
            dtd.editStock(((LBItem)sels[0]).area);
            disposeAndFinalize();
            return;
        }
    }
    /**
     * The event is not read, so the method is also called with null to refresh the buttons; Paste
     * is left alone because it depends on the clipboard, not on the selection.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        Object sels[] = jlist.getSelectedValues();
        if(sels.length < 1){
            buttonEdit.setEnabled(false);
            buttonDelete.setEnabled(false);
            buttonCopy.setEnabled(false);
            // With nothing selected, focus goes back to the list.
            jlist.requestFocus();
        } else {
            buttonEdit.setEnabled(true);
            buttonDelete.setEnabled(true);
            buttonCopy.setEnabled(true);
        }
    }
}
