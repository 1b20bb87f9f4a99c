/*
 * Wraps a dependency link. Source, destination, name and kind all come from LinkElement, and
 * accept sends the visitor to visitDependency.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLDependency;
import com.cyrenia.openapi.uml.UMLVisitor;

/*******************************************************************************
*
* This class wraps Dependency Link
*
*******************************************************************************/
public class DependencyLink extends LinkElement implements UMLDependency {

   public DependencyLink(Object rwiObject)
   {
      super(rwiObject);
   }


   public void accept(UMLVisitor v)
   {
      v.visitDependency(this);
   }
}
