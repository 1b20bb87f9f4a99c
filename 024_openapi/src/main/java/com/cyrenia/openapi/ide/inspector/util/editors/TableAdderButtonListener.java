/*
 * Button handler that appends a new string property to a property-set table and opens its first
 * cell for editing. A running cell edit is committed first so its text is kept. Then the add and
 * refresh run as a queued IDE command with a description. Row selection and cell editing are then
 * posted to the Swing event queue instead of running inside the command.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

class TableAdderButtonListener implements ActionListener
{
    protected JTable myTable;
    protected IdeInspectorPropertySetComponent myIdeInspectorPropertySetComponent;

    public TableAdderButtonListener(JTable table, IdeInspectorPropertySetComponent ideInspectorPropertySets)
    {
        myTable = table;
        myIdeInspectorPropertySetComponent = ideInspectorPropertySets;
    }

    public void actionPerformed(ActionEvent e)
    {
        final ListSelectionModel sel = myTable.getSelectionModel();
        if (myTable.isEditing())
        {
            // stopCellEditing commits the pending text rather than discarding it.
            myTable.getCellEditor(myTable.getEditingRow(), myTable.getEditingColumn()).stopCellEditing();
        }
        IdeAccess.getIdeManager().addCommandToQueue(
            new Runnable()
            {
                public void run()
                {
                    myIdeInspectorPropertySetComponent.addProperty(new SimpleStringProperty(),
                                                                   null);
                    myIdeInspectorPropertySetComponent.update();
                    // Takes the new property to be the last visible row. With 3 visible properties
                    // after the add, lastRow is 2. If none are visible it is -1 and selectRow
                    // throws.
                    final int lastRow = myIdeInspectorPropertySetComponent.getVisibleProperties().length - 1;
                    selectRow(lastRow);
                    final int column = 0;
                    startEditing(lastRow, column);
                }
            },
            "Created a new element ");
    }

    protected void selectRow(final int row)
    {
        final ListSelectionModel sel = myTable.getSelectionModel();
        if (row != -1)
        {
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        sel.setSelectionInterval(row, row);
                    }
                });
        }
        else
        {
            // -1 only arises when no visible properties remain.
            throw new IllegalArgumentException("Could not select row == -1");
        }
    }

    protected void startEditing(final int row, final int column)
    {
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Selecting the column too makes the target cell the selected one before focus
                    // and editCellAt.
                    myTable.getColumnModel().getSelectionModel().setSelectionInterval(column, column);

                    myTable.requestFocus();
                    myTable.editCellAt(row, column);
                }
            });
    }
}
