package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;

/**
 * This class implements an RwiPropertyProvider for Java beans.
 **/

public class JavaBeanPropertyProvider extends RwiPropertyProviderAdapter {

   public static final String javaBeanName = "$javaBean";

   /**
    * Empty string marks a bean class; null marks every other node.
    */
   public String getProperty(RwiPropertyMap map) {
      // check if map has this provider's property
      if (hasProperty(map) == false) {
         // return null if map does not have this provider's property
         return null;
      }

      // return property value
      return "";
   }

   public String getPropertyName() {
      return javaBeanName;
   }

   public boolean hasProperty(RwiPropertyMap map) {
      // check whether the map implements this provider's property
      if (((RwiNode)map).getCodeElement() instanceof SciClass == false) {
         return false;
      }

      return JavaBeanHelper.isBeanClass((SciClass)((RwiNode)map).getCodeElement());
   }

   public boolean isApplicable(RwiPropertyMap map) {
      // check whether the map implements this provider's property type
      //  - can only have this property on RwiNodes of shape type Class
      return (map instanceof RwiNode 
         && "Class".equals(map.getProperty("$shapeType")));
   }

   public boolean isPropertyReadable(RwiPropertyMap map) {
      return true;
   }

   public boolean isPropertyWritable(RwiPropertyMap map) {
      return false;
   }
}
