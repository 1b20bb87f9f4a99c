/*
 * Gives typed iteration over interfaces. nextUMLInterface reads the inherited elements field
 * directly instead of going through nextUMLClassifier.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLInterface;
import com.cyrenia.openapi.uml.enum_.UMLInterfaceEnumeration;

import java.util.Enumeration;

public class InterfaceEnumeration extends ClassifierIterator implements UMLInterfaceEnumeration {




   /**
    *@param enumeration
    */
   public InterfaceEnumeration(Enumeration enumeration) {
     super(enumeration);
   }



   /** 
    * 
    * @return UMLInterface
    */
   public UMLInterface nextUMLInterface() {
      UMLInterface result = null;
      // When there is no wrapped enumeration the result is null and nothing is read. Otherwise the
      // next element is cast to UMLInterface.
      if (elements != null) {
         result = (UMLInterface) elements.nextElement();
      }
      return result;
   }
}
