/*
 * Wraps both generalization and implementation links, since LinkElement.create builds this class
 * for either shape. The link's source is read as the subtype and its destination as the supertype.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLGeneralizableElement;
import com.cyrenia.openapi.uml.UMLGeneralization;
import com.cyrenia.openapi.uml.UMLVisitor;

public class GeneralizationLink extends LinkElement implements UMLGeneralization {

    /**
    *@param Object rwi
    */
   public GeneralizationLink (Object rwi){
      super(rwi);

   }

    public void accept(UMLVisitor v)
    {
       v.visitGeneralization(this);
    }

    public String getKind()
    {
       return "GeneralizationLink";
    }

    public UMLGeneralizableElement getSubtype()
    {
       return (UMLGeneralizableElement) getLinkSource();
    }

    /**
     * getSubtype casts directly, but the supertype is returned only when the destination is
     * generalizable and is null otherwise.
     */
    public UMLGeneralizableElement getSupertype()
    {
       UMLElement result = getLinkDestination();
       if (result instanceof UMLGeneralizableElement) {
          return (UMLGeneralizableElement) result;
       }
       return null;
    }

    public boolean isImplementation()
    {
       // getLinkKind maps the shape type through ElementTypeNames, so this compares against the
       // label "Implementation" and not the raw shape name.
       return getLinkKind().equals("Implementation");
    }
}
