/*
 * Builds the status bar as a JTableHeader whose columns are the table columns of the visible leaf
 * partitions. These are found by walking nested containers depth first. myShown holds those
 * partitions in the same order as the columns, so a click's column index names its partition. The
 * header is made lazily by getUIComponent, and rebuild does nothing until then. Adding, removing,
 * showing or hiding a partition rebuilds the header, and so does a container changing its value.
 */
package com.cyrenia.together.impl.statusBar.partitions;

import com.cyrenia.together.component.statusBar.StatusBarPartition;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import unnamed.PartitionContainer;
import unnamed.PartitionEvent;
import unnamed.PartitionContainerEvent;

/**
 * The status bar itself: a row of the columns of its visible partitions (groups flattened), drawn
 * as a table header. A click on a partition switches a boolean value and fires the partition's
 * action.
 */
public class RootPartition extends AbstractStatusBar {
    public JTableHeader myHeader;
    /**
     * Holds the partitions in column order. Only rebuild and collect change it, which keeps it in
     * step with the column model.
     */
    public Vector myShown = new Vector();

    public RootPartition(String id) {
        super(id, "root");
    }

    public Component getUIComponent() {
        if (myHeader == null) {
            myHeader = new JTableHeader(new DefaultTableColumnModel());
            myHeader.setReorderingAllowed(false);
            myHeader.setResizingAllowed(false);
            myHeader.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // columnAtPoint gives -1 when the point is over no column, and the check that
                    // follows drops that case.
                    int i = myHeader.columnAtPoint(e.getPoint());
                    if (i < 0 || i >= myShown.size())
                        return;
                    StatusBarPartition p = (StatusBarPartition) myShown.elementAt(i);
                    // For example, a partition holding Boolean.TRUE becomes FALSE. A null or
                    // non-Boolean value is left unchanged, yet the action still fires for any
                    // AbstractPartition.
                    if (p.getValue() instanceof Boolean)
                        p.setValue(Boolean.TRUE.equals(p.getValue()) ? Boolean.FALSE : Boolean.TRUE);
                    if (p instanceof AbstractPartition)
                        ((AbstractPartition) p).fireActionPerformed(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, p.getName()));
                }
            });
            rebuild();
        }
        return myHeader;
    }

    /** Puts the columns of the visible partitions into the header. */
    public void rebuild() {
        if (myHeader == null)
            return;
        DefaultTableColumnModel model = (DefaultTableColumnModel) myHeader.getColumnModel();
        // Removes the columns one by one from the front until none remain. This way, partitions
        // hidden since the last rebuild lose their columns.
        while (model.getColumnCount() > 0)
            model.removeColumn(model.getColumn(0));
        myShown.removeAllElements();
        collect(this, model);
        myHeader.revalidate();
        myHeader.repaint();
    }

    private void collect(PartitionContainer container, DefaultTableColumnModel model) {
        for (Enumeration e = ((AbstractStatusBar) container).partitions(); e.hasMoreElements(); ) {
            StatusBarPartition p = (StatusBarPartition) e.nextElement();
            if (!p.isVisible())
                continue;
            // A visible container adds no column of its own. Its children are walked in place, so
            // a group's columns sit where the group stands. A hidden container is skipped above,
            // which hides all of its children.
            if (p instanceof PartitionContainer) {
                collect((PartitionContainer) p, model);
            } else if (p instanceof AbstractPartition) {
                TableColumn column = ((AbstractPartition) p).getTableColumn();
                // A null column leaves the partition out of both the model and myShown, which
                // keeps the indices aligned.
                if (column != null) {
                    model.addColumn(column);
                    myShown.addElement(p);
                }
            }
        }
    }

    public void firePartitionAdded(PartitionContainerEvent e) {
        super.firePartitionAdded(e);
        rebuild();
    }

    public void firePartitionRemoved(PartitionContainerEvent e) {
        super.firePartitionRemoved(e);
        rebuild();
    }

    public void partitionHidden(PartitionEvent e) {
        rebuild();
    }

    public void partitionShown(PartitionEvent e) {
        rebuild();
    }

    /**
     * A container's value change rebuilds the columns. A leaf's change only repaints the header,
     * which makes renderers such as ComponentPartition's read the new value.
     */
    public void partitionValueChanged(PartitionEvent e) {
        if (e.getPartition() instanceof PartitionContainer)
            rebuild();
        else if (myHeader != null)
            myHeader.repaint();
    }
}
