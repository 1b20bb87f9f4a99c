/*
 * Gives typed iteration over objects. nextUMLObject reads the inherited elements field directly
 * and casts each element to UMLObject, returning null when no enumeration was wrapped.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLObject;
import com.cyrenia.openapi.uml.enum_.UMLObjectEnumeration;

import java.util.Enumeration;

public class ObjectEnumeration extends ElementIterator implements UMLObjectEnumeration {




   /**
    *@param enumeration
    */
   public ObjectEnumeration(Enumeration enumeration) {
      super(enumeration);
   }



   /** 
    * 
    * @return UMLObject
    */
   public UMLObject nextUMLObject() {
      UMLObject result = null;
      if (elements != null) {
         result = (UMLObject) elements.nextElement();
      }
      return result;
   }   
}
