package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Button that clears the selected property by setting its value to null, as an IDE command. It
 * listens to the table's row selection and is enabled only while the selected row maps to a
 * writable property.
 */
public abstract class IdeInspectorPropertySetRemoveButton extends JButton 
    implements ActionListener, ListSelectionListener
{    
    /**
     * The table where the item is removed from.
     */
    protected JTable myTable;
    
    /**
     * The component that holds the list of properties.
     */
    protected IdeInspectorPropertySetComponent myComponent;
    
    /**
     * The model index of the selected property.
     */
    private int mySelectedIndex;

    
    /** Create a new IdeInspectorPropertySetRemoveButton.
     *  @param title the title of this button.
     *  @param table the table which is showing the list of properties.
     *  @param component the component that holds the list of properties.
     */
    public IdeInspectorPropertySetRemoveButton(String title, JTable table, 
                                               IdeInspectorPropertySetComponent component)
    {
        super(title);
        myTable = table;
        myComponent = component;
        addActionListener(this);
        myTable.getSelectionModel().addListSelectionListener(this);
        // valueChanged fires only on later changes, so the starting selection is read here, before
        // getSelectedProperty relies on it.
        mySelectedIndex = myTable.getSelectionModel().getMaxSelectionIndex();
        setEnabled(canDelete(getSelectedProperty()));
    }


    /** Performs the remove on the property when the button is pressed. */
    public void actionPerformed(ActionEvent e)
    {
        final ListSelectionModel sel = myTable.getSelectionModel();
        // Row and property are captured at press time because the queued command may run after the
        // selection has changed.
        final int rowToDelete = mySelectedIndex;
        final IdeInspectorProperty selectedProperty = getSelectedProperty();
        
        if (myTable.isEditing()) {
            myTable.getCellEditor(myTable.getEditingRow(), 
                                  myTable.getEditingColumn()).cancelCellEditing();
        }
        
        // add the delete to the queue of functions to perform
        IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
            public void run() 
            {
                // perform the remove
                doDelete(selectedProperty);
                
                // refresh the table once the property has stored its removal (a command it queued)
                IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
                    public void run() 
                    {
                myComponent.update();
            
                // clear or clamp the selection after the delete
                // on the dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() 
                    {
                        // With no properties left the selection is cleared. If the captured row is
                        // now past the end it moves to the last row: 3 properties, row 2 deleted,
                        // 2 left, row 1 selected. Otherwise the index is left unchanged.
                        if (myComponent.getProperties().length == 0) {
                            sel.clearSelection();
                        } else if (rowToDelete >= myComponent.getProperties().length) {
                            sel.setSelectionInterval(myComponent.getProperties().length - 1, 
                                                     myComponent.getProperties().length - 1);
                        }
                    }
                });
                    }
                }, "Deleted element");
            }
        }, "Deleted element");
    }
    
    /** True if the property can be deleted. */
    protected boolean canDelete(IdeInspectorProperty toBeDeleted)
    {
        // A null property, meaning no selection or an index out of range, keeps the button
        // disabled.
        if (toBeDeleted != null) return toBeDeleted.isWritable();
        return false;
    }
    
    /** Perform a remove on the property in question. */
    protected void doDelete(IdeInspectorProperty toBeDeleted)
    {
        // Writability is checked again here because the property was captured at press time and
        // the command runs later.
        if(toBeDeleted != null && toBeDeleted.isWritable()) 
            toBeDeleted.setValue(null);
    }
    
    /** 
     * Returns the currently selected property. Note that the 
     * {@link #mySelectedIndex private data member} of this class 
     * MUST be updated before this method is called.
     */
    protected IdeInspectorProperty getSelectedProperty()
    {
        // assume myTable has the correct selection
        // assume myComponent is correct
        IdeInspectorProperty[] properties = myComponent.getProperties();
        // getMaxSelectionIndex gives -1 for an empty selection; that, or an index past the end of
        // a shorter list, yields null.
        if (mySelectedIndex >= 0 && properties.length != 0 && 
            properties.length > mySelectedIndex) 
        {
            return properties[mySelectedIndex];
        } 
        else return null;
    }
    
    /** 
     * Called when the row selection changes in the properties table. Updates the cached
     * selected row value {@link #mySelectedIndex}.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a drag are ignored; only the settled selection updates the
        // cached index and the enabled state.
        if (e.getValueIsAdjusting()) return;
        
        // With several rows selected, the highest one is used.
        mySelectedIndex = ((ListSelectionModel) e.getSource()).getMaxSelectionIndex();
        IdeInspectorProperty selectedProperty = getSelectedProperty();
        setEnabled(canDelete(selectedProperty));
    }
}
