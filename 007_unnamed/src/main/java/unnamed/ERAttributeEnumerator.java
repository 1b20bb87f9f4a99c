/*
 * Hands out the elements of a wrapped Enumeration as ER attributes, through the member enumeration
 * base, casting each one.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLERAttribute;
import com.cyrenia.openapi.uml.enum_.UMLERAttributeEnumeration;

import java.util.Enumeration;

public class ERAttributeEnumerator extends UMLMemberEnumerationImpl implements UMLERAttributeEnumeration
{
    public ERAttributeEnumerator(Enumeration enumeration)
    {
        super(enumeration);
    }
    public UMLERAttribute nextUMLERAttribute()
    {
        // A null inherited elements yields null instead of an exception, and an element of another
        // type fails the cast.
        return elements != null ? (UMLERAttribute) elements.nextElement() : null;
    }
}
