/*
 * Inserts this handler at the executable source lines of the class a debug process is currently
 * in, into a DebugTarget. install gets those lines from a LocationLineCache, which hands each
 * class out only once until it is cleared. The DebugTarget is remembered so that clear can later
 * remove the handler from it.
 */
package unnamed;

import com.sun.jdi.Location;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.util.ArrayList;
import java.util.List;

public class LineBreakpointManager extends BreakpointHandler
{
    public ArrayList targets = new ArrayList();
    public LocationLineCache cache = new LocationLineCache();

    public LineBreakpointManager()
    {
        super( DbgIcons.icon52 );
        setHeight( 10 );
    }

    /**
     * Calls removeItem on every target this was installed into, then forgets those targets and the
     * cache, so later installs see every class as new again.
     */
    public void clear()
    {
        int cnt = targets.size();
        if ( cnt > 0 )
        {
            for ( int i = 0; i < cnt; i++ )
            {
                DebugTarget dt = (DebugTarget) targets.get( i );
                dt.removeItem( this );
            }
            targets.clear();
        }
        cache.clear();
    }

    public void install( DebugProcess dp, DebugTarget dt )
    {
        List locations = cache.getLines( dp.getLocation() );
        // null means there is no current location, the class was already handled, or it has no
        // line information, so nothing is inserted.
        if ( locations == null )
            return;

        int cnt = locations.size();
        if ( cnt > 0 )
            try
            {
                int[] lines = new int[cnt];
                for ( int i = 0; i < cnt; i++ )
                {
                    Location loc = (Location) locations.get( i );
                    lines[i] = loc.lineNumber() - 1;
                }
                dt.insertAll( lines, this );
                // The target is recorded only after insertAll succeeds, so clear calls removeItem
                // only on targets that received lines.
                targets.add( dt );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
    }
}
