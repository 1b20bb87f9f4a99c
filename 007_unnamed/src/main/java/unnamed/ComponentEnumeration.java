/*
 * Narrows container iteration to components. nextUMLComponent advances the same enumeration as
 * nextUMLContainer and casts the result, so the wrapped enumeration must contain only components.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLComponent;
import com.cyrenia.openapi.uml.enum_.UMLComponentEnumeration;

import java.util.Enumeration;

/** Enumeration of UML components.
 *
 */
public class ComponentEnumeration extends ContainerEnumeration implements UMLComponentEnumeration {




   /**
    *@param enumeration
    */
   public ComponentEnumeration(Enumeration enumeration) {
      super(enumeration);
   }



   /** 
    * 
    * @return UMLComponent
    */
   public UMLComponent nextUMLComponent() {
      return (UMLComponent) nextUMLContainer();
   }   
}
