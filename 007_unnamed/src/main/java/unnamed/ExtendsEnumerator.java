/*
 * Hands out the elements of a wrapped Enumeration as extends links, casting each one.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLExtends;
import com.cyrenia.openapi.uml.enum_.UMLExtendsEnumeration;

import java.util.Enumeration;

public class ExtendsEnumerator extends EnumerationWrapper implements UMLExtendsEnumeration
{
    public ExtendsEnumerator(Enumeration enumeration)
    {
        super(enumeration);
    }
    public UMLExtends nextUMLExtends()
    {
        // A null inherited elements yields null; an element of another type fails the cast.
        return elements != null ? (UMLExtends) elements.nextElement() : null;
    }
}
