/*
 * Wraps an extends link and sends visitors to visitExtends. getKind returns the fixed text
 * "ExtendsLink" instead of the "$shapeType" property that LinkElement.getKind reads.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLExtends;
import com.cyrenia.openapi.uml.UMLVisitor;

/*******************************************************************************
*
* This class wraps Extends Link
*
*******************************************************************************/
public class ExtendsLink extends LinkElement implements UMLExtends {

    public ExtendsLink(Object rwiObject)
    {
       super(rwiObject);
    }


    public void accept(UMLVisitor v)
    {
       v.visitExtends(this);
    }


   public String getKind() {
      return "ExtendsLink";
   }
}
