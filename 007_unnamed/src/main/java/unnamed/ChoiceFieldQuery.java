/*
 * Provides the "ChoiceField" and "ComboboxField" query functions, which build choice editors for
 * one custom-inspector property. registerFunctions installs a builder for each name; the builder
 * wraps its first argument in a ChoiceFieldQuery with comboBox set to false or true. The
 * constructor runs that argument once to take out the sub-queries. execute then resolves the
 * inspector context and finds or creates the edited property in its property map. It wraps that
 * property in a PropertyEditor, evaluates the sub-queries into arrays and returns the editor
 * component. It returns null when no property could be obtained.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ChoiceFieldQuery extends AbstractQuery {
   /**
    * Sub-queries are evaluated again on every execute against its context; any of them may be
    * null, which yields an empty array rather than null.
    */
   public com.cyrenia.component.query.Query values;
   public com.cyrenia.component.query.Query icons;
   public com.cyrenia.component.query.Query names;
   public boolean comboBox;

   /**
    * The argument is run with a null context, so it must produce its QueryProperties without one.
    * "names" is read only for non-combo fields, so it stays null when comboBox is true.
    */
   public ChoiceFieldQuery(com.cyrenia.component.query.Query query, boolean comboBox) {
      com.cyrenia.component.query.QueryProperties properties = (com.cyrenia.component.query.QueryProperties) query.execute(null);
      values = properties.getProperty("values");
      icons = properties.getProperty("icons");
      if (!comboBox) {
         names = properties.getProperty("names");
      }
      this.comboBox = comboBox;
   }

   /**
    * Turns the checked lookup failure into an error, so the call can sit inside the conditional
    * expression in getPropertyClass.
    */
   public static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public Object execute(com.cyrenia.component.query.Context context) {
      CustomInspectorPropertyContext inspectorContext = (CustomInspectorPropertyContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
      // The inspector node, when present, is disabled on every execute.
      if (null != inspectorContext.getNode()) {
         inspectorContext.getNode().setEnabled(false);
      }
      PropertyMap map = inspectorContext.getPropertyMap();
      String label = inspectorContext.getName();
      String key = inspectorContext.getKey();
      PropertyEditor propertyModel = null;
      PropertyEditor mapEditor;
      // If the provider already lists a property for the key, the first one is edited and the
      // editor listens through the provider. Otherwise the else branch tries to create the
      // property.
      PropertyProviderAdapter provider = new PropertyProviderAdapter(map, key);
      java.util.Enumeration enumeration = provider.properties();
      if (enumeration.hasMoreElements()) {
         Property property = (Property)enumeration.nextElement();
         mapEditor = new PropertyEditor(map, property, label);
         propertyModel = mapEditor;
         if (!inspectorContext.isEnabled()) {
            ((DefaultPropertyModel) propertyModel).setEnabled(false);
         }
         if (inspectorContext.isReadOnly()) {
            mapEditor.setReadOnly(true);
         }
         provider.addPropertyMapListener(mapEditor);
      } else {
         // Creation is attempted only when the map allows it. If either step refuses,
         // propertyModel stays null and execute returns null.
         if (map.canAddProperty(key, null)) {
            Property property = map.addProperty(key, null);
            if (null != property) {
               mapEditor = new PropertyEditor(map, property, label);
               propertyModel = mapEditor;
               if (!inspectorContext.isEnabled()) {
                  ((DefaultPropertyModel) propertyModel).setEnabled(false);
               }
               if (inspectorContext.isReadOnly()) {
                  mapEditor.setReadOnly(true);
               }
               // No provider property existed, so the editor is registered on the map by key
               // instead.
               map.addPropertyMapListener(key, mapEditor);
            }
         }
      }
      if (propertyModel != null) {
         String[] values = toStrings(this.values, context);
         Icon[] icons = toIcons(this.icons, context);
         // Labels default to the values themselves. Names replace them only when the counts match:
         // 3 values with 3 names use the names, while 3 values with 2 names keep the values.
         String[] size = values;
         if (names != null) {
            String[] names = toStrings(this.names, context);
            if (names.length == values.length) {
               size = names;
            }
         }
         // The editable combo gets values and icons only, so any names are never used for it.
         if (comboBox) {
            InspectorPropertyView comboEd = new EditableComboEditor(propertyModel, values, icons);
            comboEd.getLabelComponent();
            return comboEd;
         } else {
            return new ComboEditor(propertyModel, values, size, icons);
         }
      }
      return null;
   }

   public String[] getIconNames(com.cyrenia.component.query.Context context) {
      return toStrings(icons, context);
   }

   /**
    * Lazily cached Sequence class, filled on the first getPropertyClass call that matches and
    * shared by both builders.
    */
   public static Class sequenceClass;
   /**
    * Every element adds exactly one entry, so icon positions line up with value positions. An Icon
    * is used as is, and any other non-null element is treated as an image name for IconLoader.
    * Null elements and failed loads leave a null slot.
    */
   static private Icon[] toIcons(com.cyrenia.component.query.Query query, com.cyrenia.component.query.Context context) {
      Array arr = new Array();
      if (query != null) {
         Sequence seq = (Sequence) query.execute(context);
         if (seq != null) {
            Enumeration enumeration = seq.elements();
            while(enumeration.hasMoreElements()) {
               Object value = enumeration.nextElement();
               Icon val = null;
               if (value instanceof Icon) {
                  val = (Icon)value;
               } else if (value != null) {
                  Image img = IconLoader.loadImage("", value.toString(), null);
                  if (img != null) {
                     val = new ImageIcon(img);
                  }
               }
               arr.add(val);
            }
         }
      }
      // A missing query or sequence gives a zero-length array, never null.
      Icon[] result = new Icon[arr.size()];
      arr.copyTo(result);
      return result;
   }

   public String[] getNames(com.cyrenia.component.query.Context context) {
      return toStrings(names, context);
   }

   /**
    * Each element becomes its toString text and null elements stay null. A missing query or
    * sequence gives a zero-length array.
    */
   static private String[] toStrings(com.cyrenia.component.query.Query query, com.cyrenia.component.query.Context context) {
      Array arr = new Array();
      if (query != null) {
         Sequence seq = (Sequence) query.execute(context);
         if (seq != null) {
            Enumeration enumeration = seq.elements();
            while(enumeration.hasMoreElements()) {
               Object value = enumeration.nextElement();
               String val = value == null? null : value.toString();
               arr.add(val);
            }
         }
      }
      String[] result = new String[arr.size()];
      arr.copyTo(result);
      return result;
   }

   public String[] getValues(com.cyrenia.component.query.Context context) {
      return toStrings(values, context);
   }

   public boolean isComboBox() {
      return comboBox;
   }

   /**
    * One properties builder is shared by both functions. It types "values", "icons" and "names"
    * (any letter case) as Sequence and answers null for every other name. Both functions take a
    * CustomInspectorPropertyContext and one QueryProperties argument.
    */
   public static void registerFunctions() {
      QueryPropertiesBuilderAdapter propertiesBuilder = new QueryPropertiesBuilderAdapter() {
         public Class getPropertyClass(String name) throws com.cyrenia.component.query.QueryException {
            // For example "Values" maps to the Sequence class, while "label" gets null.
            return name.equalsIgnoreCase("values") || name.equalsIgnoreCase("icons") || name.equalsIgnoreCase("names") ?
            (sequenceClass != null? sequenceClass : (sequenceClass = classForName("com.cyrenia.component.query.Sequence"))) :
            null;
         }

         // For the three known names the supplied context types pass through unchanged; other
         // names get null.
         public Class[] getPropertyContextTypes(String name, Class propertySuperClass[]) throws com.cyrenia.component.query.QueryException {
            return name.equalsIgnoreCase("values") || name.equalsIgnoreCase("icons") || name.equalsIgnoreCase("names") ?
                    propertySuperClass :
            null;
         }
      };

      QueryManager.getInstance().registerFunction(new AdvancedQueryBuilderAdapter() {
         private QueryPropertiesBuilder builder = propertiesBuilder;

         public Query execute(Query[] args) {
            // Plain choice field: comboBox is false, so "names" is read and labels may come from
            // it.
            return new ChoiceFieldQuery(args[0], false);
         }

         public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] args, Class[] argHints) {
            return builder;
         }

      }, "ChoiceField",
              new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")},
              new Class[]{ClassMap.forName("com.cyrenia.component.query.QueryProperties")});

      QueryManager.getInstance().registerFunction(new AdvancedQueryBuilderAdapter() {
         private QueryPropertiesBuilder builder = propertiesBuilder;

         public Query execute(Query[] args) {
            // Combo box field: comboBox is true, so "names" is ignored and an editable combo is
            // returned.
            return new ChoiceFieldQuery(args[0], true);
         }

         public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter(Query[] args, Class[] argHints) {
            return builder;
         }

      }, "ComboboxField",
              new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")},
              new Class[]{ClassMap.forName("com.cyrenia.component.query.QueryProperties")});
   }

}
