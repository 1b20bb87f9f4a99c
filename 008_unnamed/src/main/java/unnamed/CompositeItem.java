/*
 * Contract for an element that gathers nested members and name-value properties, each handed back
 * as a Vector.
 */
package unnamed;

import java.util.Vector;

public interface CompositeItem extends TypedElement
{
    void addMember(final CompositeItem member);
    
    Vector getMembers();
    
    void addProperty(final String name, final String value);
    
    Vector getProperties();
}
