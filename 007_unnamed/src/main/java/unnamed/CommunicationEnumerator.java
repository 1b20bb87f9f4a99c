/*
 * Hands out the elements of a wrapped Enumeration as communications, casting each one as it is
 * returned.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLCommunication;
import com.cyrenia.openapi.uml.enum_.UMLCommunicationEnumeration;

import java.util.Enumeration;

public class CommunicationEnumerator extends EnumerationWrapper implements UMLCommunicationEnumeration
{
    public CommunicationEnumerator(Enumeration enumeration)
    {
        super(enumeration);
    }
    public UMLCommunication nextUMLCommunication()
    {
        // A null inherited elements yields null instead of an exception, and an element of another
        // type fails the cast.
        return elements != null ? (UMLCommunication) elements.nextElement() : null;
    }
}
