/*
 * Passes the Enumeration to ContainerEnumeration and casts each nextUMLContainer result to
 * UMLSwimLane; an element of any other type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSwimLane;
import com.cyrenia.openapi.uml.enum_.UMLSwimLaneEnumeration;

import java.util.Enumeration;

public class SwimLaneEnumerator extends ContainerEnumeration implements UMLSwimLaneEnumeration
{
    public SwimLaneEnumerator(Enumeration d)
    {
        super(d);
    }
    
    public UMLSwimLane nextUMLSwimLane()
    {
        return (UMLSwimLane)nextUMLContainer();
    }
}
