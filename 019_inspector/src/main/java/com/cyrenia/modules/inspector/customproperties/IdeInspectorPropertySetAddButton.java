package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Button that discards any cell edit in progress and queues doAdd as an IDE command; subclasses
 * supply doAdd and can use selectRow and startEditing to move to the new row.
 */
public abstract class IdeInspectorPropertySetAddButton extends JButton implements ActionListener
{    
    /**
     * The table that will receive the new row.
     */
    protected JTable myTable;
    
    /**
     * The component that holds the list of properties.
     */
    protected IdeInspectorPropertySetComponent myComponent;
    
    /** Create a new IdeInspectorPropertySetAddButton.
     *  @param title the title of this button.
     *  @param table the table which is showing the list of properties (myTable).
     *  @param component the component that holds the list of properties (myComponent).
     */
    public IdeInspectorPropertySetAddButton(String title, JTable table, 
                                            IdeInspectorPropertySetComponent component)
    {
        super(title);
        myTable = table;
        myComponent = component;
        addActionListener(this);
    }

    /** Perform an add when the button is pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
        ListSelectionModel sel = myTable.getSelectionModel();
        
        // The open editor is cancelled rather than stopped, so its pending text is discarded
        // instead of being written before the add runs.
        if (myTable.isEditing()) {
            myTable.getCellEditor(myTable.getEditingRow(), 
                                  myTable.getEditingColumn()).cancelCellEditing();
        }
        
        // queue the add as an IDE command
        IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
            public void run()
            {
                doAdd();
            }
        }, "Created a new element "); 
    }
    
    /** Action taken when an add operation is called.
     */
    abstract protected void doAdd();
    
    /** Set the selected row.
     */
    protected void selectRow(final int row)
    {
        final ListSelectionModel sel = myTable.getSelectionModel();
        // -1 is rejected at once on the calling thread; only a valid row is passed on to be
        // selected later.
        if(row != -1) {
            // select on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    sel.setSelectionInterval(row, row);
                }
            });
        } else {
            throw new IllegalArgumentException("Could not select row == -1");
        }
    }
    
    /** Start editing on a specific cell.
     */
    protected void startEditing(final int row, final int column)
    {
        // start editing on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // The column is selected and focus taken before editCellAt, so the edited cell is
                // part of the selection and the table owns focus when the editor opens.
                myTable.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
                myTable.requestFocus();
                myTable.editCellAt(row, column);
            }
        });
    }
}
