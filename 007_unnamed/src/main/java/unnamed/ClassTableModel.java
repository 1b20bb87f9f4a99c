/*
 * Keeps the traced classes as TracedClass rows, created by addClass, in a three-column table: an
 * icon, the row itself and a Boolean "Step into" flag. Because the constructor turns sorting on,
 * every single add re-sorts the rows. While autoSave is on, single adds and removes call activate
 * on the session. addClasses instead switches autoSave off for the whole batch and sorts once at
 * the end.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public
class ClassTableModel
    extends TraceTableModelBase
{
    /**
     * The session is needed from the start, since addClass and removeClass call
     * getSession().activate() and would fail on a null session.
     */
    public
    ClassTableModel( final DebuggerSettings session )
    {
        setSession( session );
        sorted = true;
    }

    /** The debugger view that currently owns the table; set by ConfigBinder.bindManager. */
    public DebuggerManager manager;

    public
    void setManager( final DebuggerManager manager )
    {
        this.manager = manager;
    }

    public
    DebuggerManager getManager()
    {
        return manager;
    }

    public
    TracedClass addClass( final String name )
    {
        final TracedClass tc = new TracedClass( name, this );
        addRow( tc );
        if ( autoSave )
        {
            getSession().activate();
        }

        return tc;
    }

    /**
     * An empty or missing selection is ignored silently, and a name already in the table only
     * brings up a message box.
     */
    public
    void addSelectedClass( final Component parent )
    {
        final String clsName = ClassNames.fromSelection(
            DebuggerEnvironment.getInstance().getCurrentSelection() );

        if ( clsName == null ||
             clsName.equals( "" ) )
        {
            return;
        }

        if ( containsClass( clsName ) )
        {
            DebuggerEnvironment.getDialogs().showMessage(
                parent,
                clsName + " is already no traced",
                "Skip classes",
                JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        addClass( clsName );
    }

    public
    void addClasses( final String[] names )
    {
        if ( names == null )
        {
            return;
        }

        // The previous autoSave value is saved and restored, so a model that already had autoSave
        // off keeps it off after the batch.
        final boolean auto = autoSave;
        autoSave = false;
        for ( int i = 0; i < names.length; i++ )
        {
            TracedClass.restoreState( names[i], this );
        }
        autoSave = auto;
        sortRows();
    }

    public
    void clear()
    {
        clearRows();
    }

    /**
     * Runs an exact, case-sensitive scan over every row. Each row is cast to TracedClass, so any
     * other TblRow type in the list would throw.
     */
    public
    boolean containsClass( final String className )
    {
        final int size = rows.size();
        for ( int i = 0; i < size; i++ )
        {
            final TracedClass tc = (TracedClass) rows.get( i );
            if ( tc.getName().equals( className ) )
            {
                return true;
            }
        }
        return false;
    }

    public
    DebuggerSettings session;

    public
    DebuggerSettings getSession()
    {
        return session;
    }

    public
    void setSession( final DebuggerSettings session )
    {
        this.session = session;
    }

    /**
     * Even when the row was not in the table and nothing was removed, the session is still
     * activated while autoSave is on.
     */
    public
    void removeClass( final TracedClass tc )
    {
        removeRow( tc );
        if ( autoSave )
        {
            getSession().activate();
        }
    }

    public
    List getRows2()
    {
        return getRows();
    }


    /**
     * Any index other than 0 or 1 reports Boolean, which JTable draws as a check box.
     */
    public
    Class getColumnClass( final int column )
    {
        if ( column == 0 )
        {
            return ImageIcon.class;
        }
        else
        if ( column == 1 )
        {
            return TblRow.class;
        }
        else {
            return Boolean.class;
        }
    }

    public
    int getColumnCount()
    {
        return 3;
    }

    public
    String getColumnName( final int column )
    {
        if ( column == 0 )
        {
            return " ";
        }
        else
        if ( column == 1 )
        {
            return "Class/Package";
        }
        else {
            return "Step into";
        }
    }


}
