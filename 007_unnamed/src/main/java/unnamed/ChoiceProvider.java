/*
 * Presents several boolean entries of a PropertyMap as one choice-valued property. names[i] is a
 * flag in the map and values[i] the choice it stands for, while a null name marks values[i] as the
 * fallback choice. The provider exposes only the single inner property: reading returns the value
 * whose flag is TRUE, and writing turns matching flags on and all others off. No properties can be
 * added. names and values are read by the same index, so values must be at least as long as names.
 */
package unnamed;

import com.cyrenia.together.impl.configCore.LocalDiagnostic;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class ChoiceProvider implements PropertyProvider {
   public com.cyrenia.openapi.util.propertyMap.PropertyMap map;
   public java.lang.Object keyObject;
   public java.lang.String[] names;
   public java.lang.String[] values;
   public Property property = new Property() {
      public boolean canSetValue(java.lang.Object value) {
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            // A value is settable only if every writable flag accepts its new state: FALSE for
            // flags whose value differs, TRUE for flags whose value equals it. Read-only flags and
            // null names are not checked, and an empty names array allows any value.
            if((ChoiceProvider.this.names[i] != (null)) && !Comparing.equal(ChoiceProvider.this.values[i], value) && ChoiceProvider.this.map.isPropertyWritable(ChoiceProvider.this.names[i]) && !ChoiceProvider.this.map.canSetPropertyValue(ChoiceProvider.this.names[i], java.lang.Boolean.FALSE)) {
               return false;
            }
         }
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            if((ChoiceProvider.this.names[i] != (null)) && Comparing.equal(ChoiceProvider.this.values[i], value) && ChoiceProvider.this.map.isPropertyWritable(ChoiceProvider.this.names[i]) && !ChoiceProvider.this.map.canSetPropertyValue(ChoiceProvider.this.names[i], java.lang.Boolean.TRUE)) {
               return false;
            }
         }
         return true;
      }

      public java.lang.Object getKey() {
         return ChoiceProvider.this.keyObject;
      }

      public PropertyMap getSubproperties() {
         return null;
      }

      public java.lang.Object getValue() {
         try {
            for(int i = 0;
                  i < ChoiceProvider.this.names.length;
                  i++) {
               // Returns the value of the first non-null name whose flag reads TRUE; the Boolean
               // class is loaded once and cached in the static booleanClass. A
               // CastNotSupportedException from the map ends this scan and falls through to the
               // default below.
               if((ChoiceProvider.this.names[i] != (null)) && ((java.lang.Boolean )ChoiceProvider.this.map.getPropertyValue(ChoiceProvider.this.names[i], ChoiceProvider.booleanClass != (null) ? ChoiceProvider.booleanClass : (ChoiceProvider.booleanClass = ChoiceProvider.loadClass("java.lang.Boolean")))).booleanValue()) {
                  return ChoiceProvider.this.values[i];
               }
            }
         } catch(CastNotSupportedException e) {
         }
         // Fallback is the value paired with the first null name, or null when there is none; e.g.
         // names {"a", null} and values {"X", "Y"} with flag a FALSE give "Y".
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            if(ChoiceProvider.this.names[i] == (null)) {
               return ChoiceProvider.this.values[i];
            }
         }
         return null;
      }

      public java.lang.Object getValue(java.lang.Class desired) throws CastNotSupportedException {
         LocalDiagnostic.assert_(false);
         
         return null;
      }

      public boolean isReadable() {
         // Readable as soon as any named flag is readable; isWritable below applies the same rule
         // to writability.
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            if((ChoiceProvider.this.names[i] != (null)) && ChoiceProvider.this.map.isPropertyReadable(ChoiceProvider.this.names[i])) {
               return true;
            }
         }
         return false;
      }

      public boolean isWritable() {
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            if((ChoiceProvider.this.names[i] != (null)) && ChoiceProvider.this.map.isPropertyWritable(ChoiceProvider.this.names[i])) {
               return true;
            }
         }
         return false;
      }

      public void setValue(java.lang.Object o) {
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            // All FALSE writes come before any TRUE write, so the flags being switched on are
            // written last. Matching uses Comparing.equal, so several names that share the chosen
            // value all become TRUE.
            if((ChoiceProvider.this.names[i] != (null)) && !Comparing.equal(ChoiceProvider.this.values[i], o)) {
               ChoiceProvider.this.map.setPropertyValue(ChoiceProvider.this.names[i], java.lang.Boolean.FALSE);
            }
         }
         for(int i = 0;
               i < ChoiceProvider.this.names.length;
               i++) {
            if((ChoiceProvider.this.names[i] != (null)) && Comparing.equal(ChoiceProvider.this.values[i], o)) {
               ChoiceProvider.this.map.setPropertyValue(ChoiceProvider.this.names[i], java.lang.Boolean.TRUE);
            }
         }
      }
   };
   
   public ChoiceProvider(com.cyrenia.openapi.util.propertyMap.PropertyMap map, java.lang.Object keyObject, java.lang.String[] names, java.lang.String[] values) {
      this.map = map;
      this.keyObject = keyObject;
      this.names = names;
      this.values = values;
   }

   /**
    * The set of properties is fixed: adding is refused by returning null here and false from
    * canAddProperty.
    */
   public Property addProperty(java.lang.Object key) {
      return null;
   }
   
   public boolean canAddProperty(java.lang.Object key) {
      return false;
   }
   
   /**
    * Turns a ClassNotFoundException into NoClassDefFoundError so callers need not handle a checked
    * exception.
    */
   public static Class loadClass(java.lang.String className) {
      try {
         return Class.forName(className);
      } catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public java.lang.String[] getNames() {
      return names;
   }
   
   public java.lang.String[] getValues() {
      return values;
   }
   
   public boolean isReadable() {
      return property.isReadable();
   }
   
   public boolean isWritable() {
      return property.isWritable();
   }
   
   public Enumeration properties() {
      return new SingleEnumeration(property);
   }

   public static Class booleanClass;
}
