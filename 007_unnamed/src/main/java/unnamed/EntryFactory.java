/*
 * Decides whether two objects can be compared and builds their entry tree: the root entry, whether
 * an entry has children, and those children.
 */
package unnamed;

import java.util.Enumeration;

public interface EntryFactory
{
    public boolean isComparable( Object obj1, Object obj2 );

    public boolean isContainer( ItemEntry item );

    public Enumeration listChildren( ItemEntry item );

    public ItemEntry createEntry( Object obj1, Object obj2 );
}
