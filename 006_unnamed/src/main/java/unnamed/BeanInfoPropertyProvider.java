package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;

/**
 * This class implements an RwiPropertyProvider that marks classes
 * for which a BeanInfo class exists.
 **/

public class BeanInfoPropertyProvider extends RwiPropertyProviderAdapter {

   public static final String beanInfoName = "$beanInfo";

   /**
    * Empty string means a BeanInfo class was found; null means none was found.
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
      return beanInfoName;
   }

   public boolean hasProperty(RwiPropertyMap map) {
      // check whether the map implements this provider's property
      if (((RwiNode)map).getCodeElement() instanceof SciClass == false) {
         return false;
      }

      // Presence depends entirely on the lookup result: a null result means no property.
      return BeanUtil.findBeanInfoClass((SciClass)((RwiNode)map).getCodeElement()) != null;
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
