/*
 * Passes the Enumeration to ContainerEnumeration and casts each nextUMLContainer result to
 * UMLSystemBoundary; an element of any other type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLSystemBoundary;
import com.cyrenia.openapi.uml.enum_.UMLSystemBoundaryEnumeration;

import java.util.Enumeration;

public class SystemBoundaryEnumerator extends ContainerEnumeration implements UMLSystemBoundaryEnumeration
{
  public SystemBoundaryEnumerator(Enumeration d)
  {
    super(d);
  }
  
  public UMLSystemBoundary nextUMLSystemBoundary()
  {
    return (UMLSystemBoundary)nextUMLContainer();
  }
}
