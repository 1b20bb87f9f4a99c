/*
 * Marks a diagram member as a remover operation when its code element is an operation that
 * BeanUtil.listenerPropertyKind classifies as kind 7; the read-only property reads as an empty
 * string when present and null otherwise.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciOperation;

public class RemoverOperationPropertyProvider extends RwiPropertyProviderAdapter {

   public static final String removerOperationName = "$removerOperation";

   public RemoverOperationPropertyProvider() {
   }

   /**
    * Delegates to hasProperty, so any kind other than 7 yields null.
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
      return removerOperationName;
   }

   /**
    * The map must be an RwiMember, as isApplicable checks, or the cast throws ClassCastException;
    * members whose code element is not an operation give false.
    */
   public boolean hasProperty(RwiPropertyMap map) {
      boolean result = true;

      if (((RwiMember)map).getCodeElement() instanceof SciOperation == false) {
         return false;
      }

      // kind 7 marks a remover operation
      if (BeanUtil.listenerPropertyKind((SciOperation)((RwiMember)map).getCodeElement()) != 7) {
         result = false;
      }

      return result;
   }

   public boolean isApplicable(RwiPropertyMap map) {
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
