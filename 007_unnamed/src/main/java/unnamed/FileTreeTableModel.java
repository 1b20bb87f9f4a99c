/*
 * Presents a ProjectNode2 root and its FileEntryNode children as a read-only tree table of five
 * columns. Child lists are fetched from the node objects on every query, with ProjectNode2 loading
 * its entries on first access and announcing that load through this model's firePropertyChange.
 * getValueAt wraps each value in a MyCell paired with the node's ItemEntry so a renderer can reach
 * the entry. Tree model listeners and edits are ignored; only property change listeners are kept.
 */
package unnamed;

import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.cyrenia.impl.diff.view.MyCell;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class FileTreeTableModel implements JCTreeTableModel
{

    public static String[] columnNames = { "Name", "Size", "Modified", "Type", "VCS Status" };
    public static Class[] columnClasses =
    {
        MyCell.class,
            MyCell.class,
            MyCell.class,
            MyCell.class,
            MyCell.class,
            MyCell.class
    };

    /**
     * Property name of the events ProjectNode2 sends while loading: old false and new true when it
     * starts, the reverse when it ends.
     */
    public static String modelInfoEvent = "GettingModelInfo";
    public Vector listeners     = new Vector();

    public ProjectNode2 root;

    /**
     * Shared placeholders for size and date when a node has no File.
     */
    public static final Integer zeroSize = new Integer( 0 );
    public static final Date epochDate = new Date( 0 );

    public FileTreeTableModel( ItemCollection file ) {

        root = new ProjectNode2( file, this );

    }

    public void addPropertyChangeListener( PropertyChangeListener l )
    {
        listeners.addElement( l );
    }

    public void addTreeModelListener( TreeModelListener tml )
    {
    }

    public void firePropertyChange( String propertyName, Object oldValue, Object newValue )
    {
        PropertyChangeEvent event = new PropertyChangeEvent( this, propertyName, oldValue, newValue );
        // Listeners run synchronously in the order added; the size is read on each pass, so one
        // added during the loop is also called.
        for ( int i = 0; i < listeners.size(); i++ )
        {
            ( ( PropertyChangeListener ) listeners.elementAt( i ) ).propertyChange( event );
        }
    }

    public Object getChild( Object p, int i )
    {
        Object childs[] = getChildren( p );

        // An index past the end yields null; a negative index still reaches the array access and
        // throws.
        if ( childs.length > i )
        {
            return childs[ i ];
        }

        return null;
    }

    public int getChildCount( Object node ) {
        return getChildren( node ).length;
    }

    /**
     * Any node that is not a ProjectNode2 or FileEntryNode has no children. Each call builds a new
     * array.
     */
    private Object[] getChildren( Object node ) {
        // Starts as an empty array so the fallthrough case reports length 0 rather than null.
        Object[] result = new Object[0];
        if ( node instanceof ProjectNode2 ) {
            result = ( ( ProjectNode2 ) node ).getChildren();
        } else if ( node instanceof FileEntryNode ) {
            result = ( ( FileEntryNode ) node ).getChildren();
        }
        return result;
    }

    public Class getColumnClass( int column ) {
        return columnClasses[ column ];
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName( int column ) {
        return columnNames[ column ];
    }

    public int getIndexOfChild( Object parent, Object child )
    {
        int res = -1;

        // Each pass rebuilds the child array twice through getChildCount and getChild, so the
        // search is quadratic in the child count. There is no break: with equal children the last
        // match wins, and -1 means none.
        for ( int i = 0; i < getChildCount( parent ); i++ )
        {
            if ( getChild( parent, i ).equals( child ) )
            {
                res = i;
            }
        }

        return res;
    }

    public Object getRoot()
    {
        return root;
    }

    public Object getValueAt( Object node, int column ) {
        Object result = null;

        // The root and any other non-FileEntryNode show null in every column.
        if ( !( node instanceof FileEntryNode ) )
        {
            return result;
        }

        result = null;

        ItemEntry ent = ( ( FileEntryNode ) node ).getNode();
        java.io.File file = ( ( FileEntryNode ) node ).getFile();

        // Columns outside 0 to 4 match no case and return null.
        switch ( column ) {
            case 0 :
                // Column 0 needs a Comparable; the object returned by setAttribute("$name",
                // "<undefined>") is cast to it.
                result = new MyCell((Comparable) ent.setAttribute( "$name", "<undefined>" ), ent);
                break;
            case 1 :
                // The length is narrowed to int, so a size above Integer.MAX_VALUE does not keep
                // its value; a missing File shows 0.
                result =  new MyCell(file != null ? new Integer( ( int ) file.length() ) : zeroSize, ent);
                break;
            case 2 :
                // A missing File shows the epoch date, new Date(0).
                result = new MyCell(file != null ? new Date( file.lastModified() ) : epochDate, ent);
                break;
            case 3 :
                result = new MyCell(file != null ? ( file.isDirectory() ? "Directory" : "File" ) : "Unknown", ent);
                break;
            case 4 :
                VcsStatus vcsStatus = ( VcsStatus ) ent.setAttribute( "$vcs_status", null );
                // A null status shows "Unknown"; any other shows its getText().
                result = new MyCell ( vcsStatus == null ? "Unknown" : vcsStatus.getText(), ent);
                break;
        }

        return result;
    }

    public boolean isCellEditable( Object node, int column )
    {
        return false;
    }

    public boolean isLeaf( Object node )
    {
        if (node  instanceof ProjectNode2)
        {
            return ((ProjectNode2)node).isLeaf();
        } else if (node instanceof FileEntryNode)
        {
            return ((FileEntryNode)node).isLeaf();
        }
        return false;
    }

    public void removePropertyChangeListener( PropertyChangeListener l )
    {
        // removeElement drops only the first occurrence, so a listener added twice stays
        // registered once.
        if ( listeners.contains( l ) )
        {
            listeners.removeElement( l );
        }
    }

    public void removeTreeModelListener( TreeModelListener tml )
    {
    }

    public void setValueAt( Object arg0, Object arg1, int arg2 )
    {
    }

    public void valueForPathChanged( TreePath path, Object newValue )
    {
    }

}
