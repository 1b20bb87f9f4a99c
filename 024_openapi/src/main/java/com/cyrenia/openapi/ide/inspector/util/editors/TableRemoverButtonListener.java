/*
 * Button handler that deletes the property at the table's highest selected row and then fixes the
 * selection. The checks run at click time: it does nothing when no row is selected, the list is
 * empty, or the index is past the visible properties. A running edit is cancelled, not committed,
 * because its row is going away. Removal and refresh run as a queued IDE command, and the
 * selection fix is posted afterwards to the Swing event queue.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

class TableRemoverButtonListener implements ActionListener
{
    protected JTable myTable;
    protected IdeInspectorPropertySetComponent myIdeInspectorPropertySetComponent;

    public TableRemoverButtonListener(JTable table, IdeInspectorPropertySetComponent ideInspectorPropertySets)
    {
        myTable = table;
        myIdeInspectorPropertySetComponent = ideInspectorPropertySets;
    }

    public void actionPerformed(ActionEvent e)
    {
        final ListSelectionModel sel = myTable.getSelectionModel();
        // Uses the highest index, so with rows 1 to 3 selected only row 3 is deleted.
        final int rowToDelete = sel.getMaxSelectionIndex();
        IdeInspectorProperty[] ideInspectorProperties = myIdeInspectorPropertySetComponent.getVisibleProperties();
        if ((sel.isSelectionEmpty()) || (ideInspectorProperties.length == 0))
        {
            return;
        }

        if (ideInspectorProperties.length <= rowToDelete)
        {
            return;
        }
        // Captured now so the queued command removes this object even if the visible list changes
        // before it runs.
        final IdeInspectorProperty selectedElement = ideInspectorProperties[rowToDelete];
        if (myTable.isEditing())
        {
            myTable.getCellEditor(myTable.getEditingRow(), myTable.getEditingColumn()).cancelCellEditing();
        }
        IdeAccess.getIdeManager().addCommandToQueue(
            new Runnable()
            {
                public void run()
                {
                    myIdeInspectorPropertySetComponent.removeProperty(selectedElement);
                    myIdeInspectorPropertySetComponent.update();
                    SwingUtilities.invokeLater(new Runnable(){
                            public void run()
                            {
                                // With nothing left, the selection is cleared.
                                if (myIdeInspectorPropertySetComponent.getVisibleProperties().length == 0)
                                {
                                    sel.clearSelection();
                                }
                                else
                                {
                                    // When the last row was deleted, selection moves to the new
                                    // last row. For example, deleting index 4 of 5 leaves 4 rows
                                    // and selects index 3. Otherwise the selection model is left
                                    // unchanged.
                                    if (rowToDelete >= myIdeInspectorPropertySetComponent.getVisibleProperties().length)
                                    {
                                        sel.setSelectionInterval(myIdeInspectorPropertySetComponent.getVisibleProperties().length - 1,
                                                                 myIdeInspectorPropertySetComponent.getVisibleProperties().length - 1);
                                    }
                                }
                            }
                        });
                }
            },
            "Deleted element");
    }
}
