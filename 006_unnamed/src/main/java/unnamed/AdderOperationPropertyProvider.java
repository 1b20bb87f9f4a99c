package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciOperation;

/**
* This class implements an RwiPropertyProvider for adder
* operation of a Bean. For any operation the provider checks if 
* it is an adder operation and sets the appropriate property if so.
*/

public class AdderOperationPropertyProvider extends RwiPropertyProviderAdapter {

   public static final String adderOperationName = "$adderOperation";

   public AdderOperationPropertyProvider() {
   }

   /**
    * The property carries no value: an empty string means the operation is an adder, null means it
    * is not.
    */
   public String getProperty(RwiPropertyMap map) {
      // check if map has this provider's property
      if (hasProperty(map) == true) {
         // return property value if true
         return "";
      }

      // return null if map does not have this property
      return null;
   }

   public String getPropertyName() {
      return adderOperationName;
   }

   public boolean hasProperty(RwiPropertyMap map) {
      boolean result = true;

      // The cast is unchecked, so callers must pass isApplicable first, or a non-RwiMember map
      // throws ClassCastException. Members that are not operations never qualify.
      if (((RwiMember)map).getCodeElement() instanceof SciOperation == false) {
         return false;
      }

      // kind 6 marks an adder operation
      if (BeanUtil.listenerPropertyKind((SciOperation)((RwiMember)map).getCodeElement()) != 6) {
         result = false;
      }

      return result;
   }

   public boolean isApplicable(RwiPropertyMap map) {
      // Any member is accepted here; the operation check is left to hasProperty.
      if (map instanceof RwiMember) {
         return true;
      }
      return false;
   }

   public boolean isPropertyReadable(RwiPropertyMap map) {
      return true;
   }

   public boolean isPropertyWritable(RwiPropertyMap map) {
      return false;
   }
}
