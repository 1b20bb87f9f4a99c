package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.uml.UMLProperty;

/**
* Wraps property of UML model element.
*/
public class PropertyWrapper implements UMLProperty {
   /**
   * Stores RwiProperty.
   */

   public RwiProperty rwiProperty;
   
   /**
   * Stores property name.
   */
   public String name;
   
   /**
   * Stores property value.
   */
   public String value;
   
   /**
   * Default propertey name.
   */
   final static private String DEF_NAME = "*doc";
   
   /**
    * Constructs the Property object.
    *@param RwiProperty rwiProperty - wrapped rwi property
    *
    */
   public PropertyWrapper(RwiProperty rwiProperty){
      this.rwiProperty = rwiProperty;
      this.name = null;
      this.value = null;
   }

   /**
    * Returns wrapped property name.
    *
    * @return property name
    */
   public String getName(){
      // A missing name becomes DEF_NAME, so getName never returns null.
      if(name == null) {
         name = rwiProperty.getName();
         if(name == null) {
            name = DEF_NAME;
         }
      }
      return name;
   }


   /**
    * Returns wrapped property value.
    * 
    * @return property value
    */  
   public String getValue(){
      // A missing value becomes an empty string; once a value is cached, later model changes are
      // not seen.
      if(value == null) {
         value = rwiProperty.getValue();
         if(value == null) {
            value = "";
         }
      }
      return value;
   }


   /** 
    * Modify this property name
    * 
    * @param String nm
    */
   public void setName(String nm){
      // Null is replaced with the same defaults that the getters use.
      name = (nm != null) ? nm : DEF_NAME;
   }   

   /** 
    * Modify this property value
    * 
    * @param String val
    */
   public void setValue(String val){
      value = (val != null) ? val : "";
   }
}
