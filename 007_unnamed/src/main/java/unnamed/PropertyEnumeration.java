package unnamed;

import com.cyrenia.openapi.uml.UMLProperty;
import com.cyrenia.openapi.uml.enum_.UMLPropertyEnumeration;

import java.util.Enumeration;

/**
* Object of this class provides iteration access to enumeration of UMLProperty
* objects.
*
*/
public class PropertyEnumeration implements Enumeration, UMLPropertyEnumeration {
   /**
   * Stores wrapped enumeration.
   */   
   public Enumeration enumeration;
  
   /**
   * Contructs PropertyEnumeration object.
   *
   */
   public PropertyEnumeration(){}
   
   /**
   * Contructs PropertyEnumeration object.
   *
   * @param Enumeration p_enum - enumeration of UMLProperty objects.
   */   
   public PropertyEnumeration(Enumeration p_enum) {
      // A null enumeration is allowed and behaves as empty.
      enumeration = p_enum;
   }


   /** 
    * 
    * @return boolean
    */
   public boolean hasMoreElements() {
      // Without a wrapped enumeration this reports no elements.
      return (enumeration != null) ? enumeration.hasMoreElements(): false;
   }


   /** 
    * 
    * @return Object
    */
   public Object nextElement() {
      return (enumeration != null) ? enumeration.nextElement(): null;
   }


   /** 
    * 
    * @return UMLProperty
    */
   public UMLProperty nextUMLProperty() {
      // The cast throws ClassCastException for an element that is not a UMLProperty.
      return (enumeration != null) ? (UMLProperty) enumeration.nextElement(): null;
   }   
}
