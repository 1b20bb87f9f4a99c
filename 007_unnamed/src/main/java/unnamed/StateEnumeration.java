/*
 * Gives typed iteration over states. nextUMLState reads the inherited elements field directly and
 * casts each element to UMLState, returning null when there is no wrapped enumeration.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLState;
import com.cyrenia.openapi.uml.enum_.UMLStateEnumeration;

import java.util.Enumeration;

public class StateEnumeration extends ElementIterator implements UMLStateEnumeration {




   /**
    *@param enumeration
    */
   public StateEnumeration(Enumeration enumeration) {
      super(enumeration);
   } 



   /** 
    * 
    * @return UMLState
    */
   public UMLState nextUMLState() {
      UMLState result = null;
      if (elements != null) {
         result = (UMLState) elements.nextElement();
      }
      return result;
   }   
}
