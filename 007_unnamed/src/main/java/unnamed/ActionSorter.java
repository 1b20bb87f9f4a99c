/*
 * Sorter used by the module menu groups. sort orders the actions by name through
 * ActionNameComparator, then returns, for each original index, that action's position in name
 * order, tracing each sorted name under "modules".
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.Sorter;
import com.cyrenia.component.diagnostic.Diagnostic;

import java.util.Iterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionSorter implements Sorter
{
    public static Sorter instance = new ActionSorter();

    private ActionSorter() {}

    /**
     * Linear search using equals; returns -1 when absent.
     */
    private int indexOf( Object obj, Object[] objArray )
    {
        for( int i=0; i<objArray.length; i++ )
        {
            if( obj.equals( objArray[i] ) ) return i;
        }

        return -1;
    }


    public static Sorter getInstance() { return instance; }

    /**
     * Two actions with equal names compare as 0 and keep their original relative order; each
     * gets its own slot in result.
     */
    public int[] sort( ActionBase[] actions, Object[] userObjs )
    {
        // Sorting a copy leaves the caller's array in its original order for the index lookup
        // below.
        final List sorted = new ArrayList();
        for( int i=0; i<actions.length; i++ )
            sorted.add( actions[i] );
        Collections.sort( sorted, ActionNameComparator.getInstance() );


        // result[original index] = position in name order
        int[] result = new int[actions.length];
        int i=0;
        for( Iterator iter = sorted.iterator(); iter.hasNext(); i++ )
        {
            Object obj = iter.next();
            // Example: names {"b", "a", "c"} sort to a, b, c, giving result[1]=0, result[0]=1 and
            // result[2]=2, so the method returns {1, 0, 2}.
            result[ indexOf( obj, actions ) ] = i;
            Diagnostic.trace( "modules", "sorted [" + i + "] : " + ((ActionBase)obj).getName() );
        }

        return result;
    }
}
