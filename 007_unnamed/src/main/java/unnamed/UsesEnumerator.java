/*
 * Hands out the elements of a wrapped Enumeration as uses links, casting each one.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUses;
import com.cyrenia.openapi.uml.enum_.UMLUsesEnumeration;

import java.util.Enumeration;

public class UsesEnumerator extends EnumerationWrapper implements UMLUsesEnumeration
{
    public UsesEnumerator(Enumeration enumeration)
    {
        super(enumeration);
    }
    public UMLUses nextUMLUses()
    {
        // A null inherited elements yields null; an element of another type fails the cast.
        return elements != null ? (UMLUses) elements.nextElement() : null;
    }
}
