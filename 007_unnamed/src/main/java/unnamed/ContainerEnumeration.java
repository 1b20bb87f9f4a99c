/*
 * Gives a typed view of ElementIterator for containers. It is the base for component and
 * deployment node enumerations, which cast the UMLContainer that nextUMLContainer returns.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLContainer;
import com.cyrenia.openapi.uml.enum_.UMLContainerEnumeration;

import java.util.Enumeration;

public class ContainerEnumeration extends ElementIterator implements UMLContainerEnumeration {


   /**
    *@param enumeration
    */
   public ContainerEnumeration(Enumeration enumeration) {
      super(enumeration);
   }


   public UMLContainer nextUMLContainer() {
      return (UMLContainer) nextUMLElement();
   }   
}
