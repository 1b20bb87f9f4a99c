/*
 * Passes the Enumeration to ContainerEnumeration and casts each nextUMLContainer result to
 * UMLSubsystem; an element of any other type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSubsystem;
import com.cyrenia.openapi.uml.enum_.UMLSubsystemEnumeration;

import java.util.Enumeration;

public class SubsystemEnumerator extends ContainerEnumeration implements UMLSubsystemEnumeration
{
    public SubsystemEnumerator(Enumeration d)
    {
        super(d);
    }
    
    public UMLSubsystem nextUMLSubsystem()
    {
        return (UMLSubsystem)nextUMLContainer();
    }
}
