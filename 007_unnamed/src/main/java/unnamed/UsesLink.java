/*
 * Wraps a uses link. All link behaviour comes from LinkElement, and accept sends the visitor to
 * visitUses.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUses;
import com.cyrenia.openapi.uml.UMLVisitor;

/*******************************************************************************
*
* This class wraps Uses Link
*
*******************************************************************************/
public class UsesLink extends LinkElement implements UMLUses {

    public UsesLink(Object rwiObject)
    {
       super(rwiObject);
    }



    public void accept(UMLVisitor v)
    {
       v.visitUses(this);
    }
}
