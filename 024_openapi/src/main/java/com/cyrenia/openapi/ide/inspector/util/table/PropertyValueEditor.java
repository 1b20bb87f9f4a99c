package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingEditorSupport;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The default inspector property value editor.
 *
 * Uses the custom component of the property's own editor when there is one,
 * the table's default editor for Boolean values, and a text field otherwise.
 *
 */

public class PropertyValueEditor extends AbstractCellEditor
    implements TableCellEditor, CellEditorListener
{
    public PropertyValueEditor()
    {
        super();

        return;
    } // PropertyValueEditor


    public void editingCanceled(ChangeEvent e)
    {
        Object source = e.getSource();

        // The listener is removed before forwarding the event, so one editing session ends only
        // once; it is added again when the next edit starts.
        if(source instanceof SwingEditorSupport)
            ((SwingEditorSupport)source).removeCellEditorListener(this);
        else
            ((CellEditor)source).removeCellEditorListener(this);

        fireEditingCanceled();

        return;
    } // editingCanceled


    public void editingStopped(ChangeEvent e)
    {
        Object source = e.getSource();

        if(source instanceof SwingEditorSupport)
            ((SwingEditorSupport)source).removeCellEditorListener(this);
        else
            ((CellEditor)source).removeCellEditorListener(this);

        fireEditingStopped();

        return;
    } // editingStopped


    protected IdeInspectorProperty extractIdeInspectorPropertyFromModel(TableModel tableModel,
                                                                                int row,
                                                                                int column)
    {
        return PropertyTableModel.extractIdeInspectorPropertyFromModel(tableModel, row, column);
    } // extractIdeInspectorPropertyFromModel


    public Object getCellEditorValue()
    {
        Object retrievedValue = null;

        // if an inspector-supplied editor
        // if default editor
        //
        if(myEditor != null)
        {
            // A property editor is read through getValue while its custom component is the one
            // being shown.
            retrievedValue = myEditor.getValue();
        }
        else
        {
            retrievedValue = myDelegate.getCellEditorValue();
        }

        // type is never assigned in this class, so this branch only runs if a subclass or
        // reflection sets it. When it does, a value of the wrong class is replaced by a new
        // default instance, losing the edited value.
        if(type != null && retrievedValue != null && type.isPrimitive() == false && type.isAssignableFrom(retrievedValue.getClass()) == false) {
            System.out.println("Type mismatch in getCellEditorValue() = "
                + retrievedValue.getClass()
                + " type = " + type);

            try {
                retrievedValue = type.newInstance();
            }

            catch(java.lang.Exception e) {
                e.printStackTrace();
            }
        }

        return retrievedValue;
    } // getCellEditorValue


    /**
     * Returns the custom component of the property's editor if it has one,
     * otherwise the table's default editor for Boolean values or the text
     * field editor.
     */

    public java.awt.Component getTableCellEditorComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          int rowIndex,
                                                          int column)
    {
        // The previous editor is cleared so a cell without a property falls back to the default
        // editors.
        myEditor = null;

        IdeInspectorProperty inspectorProperty =
            extractIdeInspectorPropertyFromModel(table.getModel(), rowIndex, column);


        if(inspectorProperty != null)
        {
            myEditor = inspectorProperty.getPropertyEditor();

        }// if a property in this column can be edited

        if(myEditor != null)
        {
            if (myEditor instanceof SwingEditorSupport)
            {
                ((SwingEditorSupport)myEditor).init(inspectorProperty);

                ((SwingEditorSupport)myEditor).addCellEditorListener(this);
            }
            else
            {
                // Editors that are not SwingEditorSupport are started from the cell value;
                // SwingEditorSupport editors read from the property in init.
                myEditor.setValue(value);
            }

            // get the custom editor component (may return 'null')
            //
            Component editorComponent = myEditor.getCustomEditor();

            if(editorComponent != null)
            {
                // The custom component is usable only while its row is selected.
                editorComponent.setEnabled(isSelected);
                if(editorComponent instanceof JComponent)
                {
                    if(isSelected)
                    {
                        // The border is cached on first use, so it keeps the selection color of
                        // the first table that needed it.
                        if(selectedBorder == null)
                            selectedBorder = BorderFactory.createLineBorder(table.getSelectionBackground(), 1);
                        ((JComponent)editorComponent).setBorder(selectedBorder);
                    }
                    else
                    {
                        if(emptyBorder == null)
                            emptyBorder = BorderFactory.createEmptyBorder(1,1,1,1);
                        ((JComponent)editorComponent).setBorder(emptyBorder);
                    }
                }
                return editorComponent;
            } // if we have a component

            if (myEditor instanceof SwingEditorSupport)
                ((SwingEditorSupport)myEditor).removeCellEditorListener(this);
            myEditor = null;
        } // if an editor of some sort was found

        // Boolean values use the table's default editor
        //
        if(value != null && value instanceof Boolean)
        {
            // value instanceof Boolean already excludes null; the default Boolean editor of the
            // table handles check boxes.
            myDelegate = table.getDefaultEditor(value.getClass());
            myDelegate.removeCellEditorListener(this);
            myDelegate.addCellEditorListener(this);
            return myDelegate.
                getTableCellEditorComponent(table, value, isSelected, rowIndex, column);
        }

        // The shared text field editor handles every other value, including null.
        myDelegate = myCellEditor;
        myCellEditor.removeCellEditorListener(this);
        myCellEditor.addCellEditorListener(this);
        return myCellEditor.getTableCellEditorComponent(table, value, isSelected, rowIndex, column);
    } // getTableCellEditorComponent


//
// slots
//

//
// .. editor locators for the objects
//
    private DefaultCellEditor myCellEditor  = (new DefaultCellEditor(
        new JTextField()
    ));

    private PropertyEditor myEditor;

    private TableCellEditor myDelegate = myCellEditor;


//
// .. cached borders
//
    private Border selectedBorder, emptyBorder;

//
// Properties
//

    private SwingEditorSupport lnkSwingEditorSupport;

    private Class type;

}
