package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/** The inspector table model class.

 Shows the visible properties of an inspector property set component,
 one per row: the display name in one column and the value in the value
 column (column 1 by default).

*/

public class PropertyTableModel extends PropertyTableModelBase implements PropertyChangeListener {
    public PropertyTableModel(IdeInspectorPropertySetComponent inspectorPropertySetComponent)
    {
        this(inspectorPropertySetComponent, 1);

        return;
    }// PropertyTableModel


    public PropertyTableModel(IdeInspectorPropertySetComponent inspectorPropertySetComponent,
                              int valueColumn)
    {
        super();

        myInspectorPropertySetComponent = inspectorPropertySetComponent;
        myValueColumn = valueColumn;

        // The array is copied so later changes to the component's array do not alter rows shown by
        // the table; an empty array is stored as null.
        IdeInspectorProperty[] props = myInspectorPropertySetComponent.getVisibleProperties();

        if((props == null) || (props.length == 0))
        {
            setPropertySetProperties(null);
        }
        else
        {
            IdeInspectorProperty[] copyProps = new IdeInspectorProperty[props.length];

            System.arraycopy(props, 0, copyProps, 0, props.length);
            setPropertySetProperties(copyProps);
        }// else a PropertySet

        // The model registers itself and never removes itself, so the component keeps it alive as
        // long as the component lives.
        myInspectorPropertySetComponent.addPropertyChangeListener(this);

        return;
    } // PropertyTableModel()


    /** Helper method to reduce the number of null checks in the client code
     *
     * @param tableModel    the table model defined for the table
     * @param row           the row that the property is associated with
     * @param column        the column that the property is associated with
     *
     * @return the inspector property associated with the table model, row, and, column
     */

    public static IdeInspectorProperty extractIdeInspectorPropertyFromModel(TableModel tableModel,
        int row, int column) {
        // Any other model type gives null, so callers need only one null check.
        if (tableModel instanceof PropertyTableModelBase) {
            return ((PropertyTableModelBase)tableModel).getInspectorProperty(row, column);
        }

        return null;
    }


    public int getColumnCount()
    {
        return NUM_COLUMNS;
    }// getColumnCount


    public IdeInspectorProperty getInspectorProperty(int row, int column)
    {
        // The name column has no property; only the value column does.
        if(column != myValueColumn)
        {
            return null;
        }// if not the value column

        IdeInspectorProperty[] props = this.getPropertySetProperties();

        // Throws when there are no properties, because the array is then null; callers must stay
        // within getRowCount.
        return props[row];
    }// getInspectorProperty


    protected IdeInspectorProperty[] getPropertySetProperties()
    {
        return myProperties;
    }// getPropertySetProperties


    public int getRowCount()
    {
        int n = 0;

        // A null array, stored for empty or missing property lists, counts as zero rows.
        if(getPropertySetProperties() == null)
        {
            n = 0;
        }
        else
        {
            n = getPropertySetProperties().length;
        }

        return n;
    }// getRowCount


    public Object getValueAt(int i, int j)
    {
        IdeInspectorProperty[] props = getPropertySetProperties();
        IdeInspectorProperty pi = props[i];

        if(j != myValueColumn)
        {
            return pi.getDisplayName();
        }// if not the value column

        // An unreadable property shows as a null value rather than calling getValue.
        if(pi.isReadable() == false)
        {
            return null;
        }

        return pi.getValue();
    }// getValueAt


    public boolean isCellEditable(int row, int column)
    {
        IdeInspectorProperty ideInspectorProperty = this.getInspectorProperty(row, column);

        if(ideInspectorProperty == null)
        {
            return false;
        }

        return ideInspectorProperty.isWritable();
    }// isCellEditable


    /** Handle changes of properties.

     Only changes of the component's visible properties are handled; they
     reload the whole table on the event thread.
    */

    public void propertyChange(PropertyChangeEvent e)
    {
        String name = e.getPropertyName();

        // Every other property change is ignored, including changes to single property values.
        if(ARTIFICIAL_PROPERTY_PROPERTIES_CHANGED.equals(name) == false)
        {
            return;
        }// if nothing of interest

        // The reload is deferred to the event thread, because fireTableDataChanged repaints Swing
        // components and the event may come from any thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run(){ synchronizeProperties();}// run
        });// runnable


        return;
    }// propertyChange


    protected void setPropertySetProperties(IdeInspectorProperty[] properties)
    {
        myProperties = properties;
    }// setPropertySetProperties


    public void setValueAt(Object obj, int i, int j)
    {
        if(j != myValueColumn)
        {
            return;
        }
        else
        {
            IdeInspectorProperty[] props = getPropertySetProperties();
            final IdeInspectorProperty pi = props[i];
            final Object value = obj;

            // Values that are not writable are dropped; one that canSetValue rejects is reported
            // in the message pane with the reason the check gave, as in-place editing does.
            if(pi.isWritable() == false)
            {
                return;
            }

            IdeErrorInfo errorInfo = IdeAccess.getIdeManager().performCheck(new IdeErrorCheck()
            {
                public boolean run(){ return !pi.canSetValue(value);}// run
            });

            if(errorInfo == null)
            {
                pi.setValue(obj);
            }// if it is a candidate for being set
            else
            {
                IdeMessageManagerAccess.printMessage(259, errorInfo == IdeErrorInfo.UNSPECIFIED
                    ? "Incorrect input" : errorInfo.getMessage());
            }
        }

        return;
    }// setValueAt


    private void synchronizeProperties()
    {
        IdeInspectorProperty[] p = myInspectorPropertySetComponent.getVisibleProperties();

        if((p == null) || (p.length == 0))
        {
            setPropertySetProperties(null);
        }
        else
        {
            IdeInspectorProperty[] copyProps = new IdeInspectorProperty[p.length];

            System.arraycopy(p, 0, copyProps, 0, p.length);

            setPropertySetProperties(copyProps);
        }// else a PropertySet

        // Rows may be added or removed, so the whole table is signalled as changed.
        fireTableDataChanged();

        return;
    }// synchronizeProperties


//
// slots
//
    private IdeInspectorPropertySetComponent myInspectorPropertySetComponent;
    private IdeInspectorProperty[] myProperties;
    private int myValueColumn;

    /**
     * The listener reacts only to change events carrying this property name.
     */
    private static final String ARTIFICIAL_PROPERTY_PROPERTIES_CHANGED = "visibleProperties";
    private static final int NUM_COLUMNS = 2;

} // PropertyTableModel
