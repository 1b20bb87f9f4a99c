/*
 * Hands out each class's JDI line locations at most once, keyed by class name, until clear empties
 * the set.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationLineCache
{
    public Set set = new HashSet();

    public void clear()
    {
        set.clear();
    }

    public List getLines( Location loc )
    {
        if ( loc == null )
            return null;

        List result = null;
        ReferenceType rt = loc.declaringType();
        // The name is recorded before the lookup, so a class without line information returns null
        // on this call and every later one.
        if ( !set.contains( rt.name() ) )
        {
            set.add( rt.name() );
            try
            {
                result = rt.allLineLocations();
            }
            catch ( AbsentInformationException e )
            {
            }
        }
        return result;
    }
}
