/*
 * Routes comparison requests to factories looked up by id in two Hashtables, one for entry
 * factories and one for view factories. isComparable, isContainer, listChildren, createEntry and
 * createView use only the factory registered under DiffManager.defaultId; other ids matter only to
 * callers of getEntryFactory or getViewFactory. Factories must be registered before these calls.
 * When the default is missing, each call traces a message and returns false, an empty enumeration
 * or null.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultDiffManager implements DiffManager
{
    /**
     * Maps ids to factories. One factory may sit under several ids, and a later registration under
     * the same id replaces the earlier one.
     */
    public Hashtable viewFactories;
    public Hashtable entryFactories;

    public DefaultDiffManager()
    {
        viewFactories = new Hashtable();
        entryFactories = new Hashtable();
    }

    public boolean isComparable( Object obj1, Object obj2 )
    {
        // getEntryFactory traces its own message on a miss, so a missing default leaves two trace
        // lines per call.
        if (getEntryFactory( DiffManager.defaultId ) != null)
        {
            return getEntryFactory( DiffManager.defaultId ).isComparable( obj1, obj2 );
        }
        IdeLocalDiagnostic.trace( "DEFAULT EntryFactory instance not found or not able to create entry." );
        return false;
    }

    public Enumeration listChildren( ItemEntry item )
    {
        if (getEntryFactory( DiffManager.defaultId ) != null)
        {
            return getEntryFactory( DiffManager.defaultId ).listChildren( item );
        }
        IdeLocalDiagnostic.trace( "DEFAULT EntryFactory instance not found or not able to create entry." );
        return EmptyEnumeration.getInstance();
    }

    public ItemEntry createEntry( Object obj1, Object obj2 )
    {
        // isComparable fails both when no default factory exists and when that factory rejects the
        // pair, so both cases share this message and the null result.
        if (isComparable( obj1, obj2 ))
        {
            return getEntryFactory( DiffManager.defaultId ).createEntry( obj1, obj2 );
        }
        else
        {
            IdeLocalDiagnostic.trace( "DEFAULT EntryFactory instance not found or not able to create entry." );
            return null;
        }
    }

    public ItemCollection createEntryContainer()
    {
        // Each call returns a fresh ChangeListenerList; no container is shared between callers.
        return new ChangeListenerList();
    }

    public CommandContext createView( ItemCollection parent )
    {
        if (getViewFactory( DiffManager.defaultId ) != null)
        {
            return getViewFactory( DiffManager.defaultId ).createView( parent );
        }
        IdeLocalDiagnostic.trace( "DEFAULT ViewFactory instance not found." );
        return null;
    }

    public EntryFactory getEntryFactory( Object id )
    {
        // The null check comes first because Hashtable rejects null keys, and containsKey(null)
        // would throw a NullPointerException.
        if ((id != null) && entryFactories.containsKey( id ))
        {
            // Every lookup that yields a VcsEntryFactory raises the static
            // VcsItem.statusRefreshPending flag. This includes the lookups the delegating methods
            // make for the default id whenever that id maps to a VcsEntryFactory.
            if (entryFactories.get(id) instanceof VcsEntryFactory) {
               VcsItem.statusRefreshPending = true;
            }

            return (EntryFactory) entryFactories.get( id );
        }
        else
        {
            IdeLocalDiagnostic.trace( "EntryFactory not found : " + id );
            return null;
        }
    }

    public ViewFactory getViewFactory( Object id )
    {
        if ((id != null) && viewFactories.containsKey( id ))
        {
            return (ViewFactory) viewFactories.get( id );
        }
        else
        {
            IdeLocalDiagnostic.trace( "ViewFactory not found : " + id );
            return null;
        }
    }

    public boolean isContainer( ItemEntry item )
    {
        if (getEntryFactory( DiffManager.defaultId ) != null)
        {
            return getEntryFactory( DiffManager.defaultId ).isContainer( item );
        }
        IdeLocalDiagnostic.trace( "DEFAULT EntryFactory instance not found or not able to create entry." );
        return false;
    }

    public void registerEntryFactory( Object id, EntryFactory fact )
    {
        // Null ids and null factories are refused with a trace instead of reaching Hashtable.put,
        // which would throw; a repeated id overwrites the previous factory.
        if ((id != null) && (fact != null))
        {
            entryFactories.put( id, fact );
        }
        else
        {
            IdeLocalDiagnostic.trace( "Provide non-NULL parameters for \"registerEntryFactory\" method." );
        }
    }

    public void registerViewFactory( Object id, ViewFactory fact )
    {
        if ((id != null) && (fact != null))
        {
            viewFactories.put( id, fact );
        }
        else
        {
            IdeLocalDiagnostic.trace( "Provide non-NULL parameters for \"registerViewFactory\" method." );
        }
    }

    public void unregisterEntryFactory( Object id )
    {
        if (id != null)
        {
            // Removing an id that was never registered does nothing and traces nothing.
            if (entryFactories.containsKey( id ))
            {
                entryFactories.remove( id );
            }
        }
        else
        {
            IdeLocalDiagnostic.trace( "Can not unregister EntryFactory with NULL id." );
        }
    }

    public void unregisterViewFactory( Object id )
    {
        if (id != null)
        {
            if (viewFactories.containsKey( id ))
            {
                viewFactories.remove( id );
            }
        }
        else
        {
            IdeLocalDiagnostic.trace( "Can not unregister ViewFactory with NULL id." );
        }
    }
}
