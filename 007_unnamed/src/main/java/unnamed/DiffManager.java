/*
 * Declares the contract for comparing two objects as a tree of entries, with their container and
 * view, built by entry and view factories registered by id.
 */
package unnamed;

import java.util.Enumeration;

public interface DiffManager
{
    /**
     * Key whose factories DefaultDiffManager uses for all its delegating calls.
     */
    public static final Object defaultId = "default";

    public boolean isComparable( Object obj1, Object obj2 );

    public boolean isContainer( ItemEntry item );

    public Enumeration listChildren( ItemEntry item );

    public ItemEntry createEntry( Object obj1, Object obj2 );

    public ItemCollection createEntryContainer();

    public CommandContext createView( ItemCollection collection );

    public EntryFactory getEntryFactory( Object obj );

    public ViewFactory getViewFactory( Object obj );

    public void registerEntryFactory( Object id, EntryFactory entryFactory );

    public void registerViewFactory( Object id, ViewFactory viewFactory );

    public void unregisterEntryFactory( Object id );

    public void unregisterViewFactory( Object id );
}
