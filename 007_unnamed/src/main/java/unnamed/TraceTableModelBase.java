/*
 * Base table model that keeps its rows in one ArrayList of TblRow objects and passes every cell
 * read, write and edit check to the row at that index. Adding, clearing, removing and sorting each
 * fire the matching table event. The sorted flag decides whether an added row is announced as one
 * inserted row, or the whole list is re-sorted with Collections.sort and reported as changed.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public
abstract class TraceTableModelBase
    extends RowModel
{
    /**
     * Public and handed out by getRows, so changes made directly on the list fire no table events.
     */
    public
    ArrayList
    rows = new ArrayList();

    public
    boolean
    autoSave = true;

    public
    boolean
    sorted = false;

    public
    TraceTableModelBase()
    {
    }

    /**
     * With sorted off, a row added after three existing rows lands at index 3 and fires an insert
     * for 3 to 3. Duplicate rows are not checked.
     */
    public
    void addRow( final TblRow tr )
    {
        rows.add( tr );

        final int size = rows.size();

        if ( !sorted )
        {
            fireTableRowsInserted( size - 1, size - 1 );
        }
        else
        {
            // Collections.sort needs the rows to be mutually Comparable; otherwise it throws
            // ClassCastException.
            sortRows();
        }
    }

    public
    void clearRows()
    {
        // The size is read before clearing so the delete event can cover rows 0 to size-1; an
        // empty list fires nothing.
        final int size = rows.size();
        if ( size != 0 )
        {
            rows.clear();
            fireTableRowsDeleted( 0, size - 1 );
        }
    }

    public
    abstract
    void addClasses( final String[] classes);


    public
    Class getColumnClass( final int column )
    {
        return Object.class;
    }

    public
    abstract
    int getColumnCount();

    public
    String getColumnName( final int column )
    {
        if ( column == 0 )
        {
            return " ";
        }
        else
        {
            return null;
        }
    }

    public
    int getRowCount()
    {
        return rows.size();
    }

    public
    int indexOfRow( final TblRow tr )
    {
        if ( tr == null )
        {
            return -1;
        }
        return rows.indexOf( tr );
    }

    public
    List getRows()
    {
        return rows;
    }

    /**
     * An out-of-range index gives null instead of throwing. getValueAt, isCellEditable and
     * setValueAt turn that null into null, false and no change respectively.
     */
    public
    TblRow getRow( final int index )
    {
        if ( index < 0 ||
             index >= rows.size() )
        {
            return null;
        }

        return (TblRow)
               rows.get( index );
    }

    public
    Object getValueAt( final int row, final int column )
    {
        final TblRow tr = getRow( row );
        if ( tr == null )
        {
            return null;
        }
        else
        {
            return tr.getValueAt( column );
        }
    }

    public
    void init()
    {
    }

    public
    boolean isCellEditable( final int row, final int col )
    {
        // Column 1 is never editable, whatever the row reports.
        if ( col == 1 )
        {
            return false;
        }

        final TblRow tr = getRow( row );
        if ( tr == null )
        {
            return false;
        }
        else
        {
            return tr.isEditable( col );
        }
    }

    public
    void removeRow( final TblRow tr )
    {
        final int index = indexOfRow( tr );
        if ( index == -1 )
        {
            return;
        }

        rows.remove( index );

        fireTableRowsDeleted( index, index );
    }

    public
    void setValueAt( Object value, final int row, final int col )
    {
        TblRow tr = getRow( row );
        if ( tr == null )
        {
            return;
        }
        tr.setValueAt( value, col );
    }

    public
    void sortRows()
    {
        Collections.sort( rows );
        fireTableDataChanged();
    }

    /**
     * Rows whose text is null are skipped without leaving a gap, so texts "a", null, "b" give
     * ["a", "b", null]. The array always keeps the full input length.
     */
    public
    String[] getClassNames( final List rows )
    {
        final int size = rows.size();
        final String[] names = new String[size];
        int okRows = 0;
        for ( int i = 0; i < size; i++ )
        {
            final TblRow tr = (TblRow) rows.get( i );
            final String text = tr.getText();
            if ( text == null )
            {
                continue;
            }
            names[okRows++] = text;
        }
        return names;
    }
}
