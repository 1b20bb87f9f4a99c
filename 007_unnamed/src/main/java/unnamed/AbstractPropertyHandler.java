/*
 * Reads and writes one keyed entry of an RwiPropertyMap, set up through the name, key and
 * boolean-flag setters. Writes go through the inherited string setProperty. Reads look up the key
 * and, for boolean handlers, reduce the value to present or absent. Writing is refused while the
 * map holds a "$readOnly" entry.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public abstract class AbstractPropertyHandler extends RwiPropertyProviderAdapter {

   public String name;
   public String key;

   public boolean booleanProperty;

   /**
    * Delegates to the string setProperty and returns null, not the property.
    */
   public RwiProperty addProperty(RwiPropertyMap propertyMap, String value) {
      setProperty(propertyMap, value);
      return null;
   }

   public boolean canSetProperty(RwiPropertyMap propertyMap, String value) {
      if (!isPropertyWritable(propertyMap)) {
         return false;
      }

      return true;
   }

   /**
    * The boolean variant also needs the handler marked boolean, so a writable map still yields
    * false for a plain string property.
    */
   public boolean canSetProperty(RwiPropertyMap propertyMap,
      boolean propertyValue) {
      if (!isPropertyWritable(propertyMap)) {
         return false;
      }

      if (!isBooleanProperty()) {
         return false;
      }

      return true;
   }

   public String getName() {
      return name;
   }

   public String getKey() {
      return key;
   }

   /**
    * Without a key there is nothing to look up, so null is returned before the map is read.
    */
   public String getProperty(RwiPropertyMap propertyMap) {
      if (getKey() == null) {
         return null;
      }
      String val = propertyMap.getProperty(getKey());

      // boolean properties report "" when set and null when not
      if (isBooleanProperty()) {
         // Example: a stored "yes" becomes "", while a stored "" or a missing key becomes null.
         if (val == null || val.length() <= 0) {
            return null;
         }

         return "";
      }

      return val;
   }

   public String getPropertyName() {
      return name;
   }

   public boolean isBooleanProperty() {
      return booleanProperty;
   }

   public boolean isPropertyReadable(RwiPropertyMap propertyMap) {
      return true;
   }

   public boolean isPropertyWritable(RwiPropertyMap propertyMap) {
      return !propertyMap.hasProperty("$readOnly");
   }

   public boolean appliesTo(RwiPackage pkg) {
      return true;
   }

   public void setBooleanProperty(boolean booleanProperty) {
      this.booleanProperty = booleanProperty;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setKey(String key) {
      this.key = key;
   }

   /**
    * Non-boolean handlers throw. When hasProperty already matches the requested state, nothing is
    * written. Otherwise true is written as "true" and false as null through the string
    * setProperty.
    */
   public void setProperty(RwiPropertyMap propertyMap, boolean propertyValue) {
      if (!isBooleanProperty()) {
         throw new RuntimeException("Try to set boolean value for property "
            + getName());
      }

      final boolean propValue = hasProperty(propertyMap);
      if (propertyValue == propValue) {
         return;
      }
      final String value = propertyValue ? "true" : null;

      setProperty(propertyMap, value);
   }
}
