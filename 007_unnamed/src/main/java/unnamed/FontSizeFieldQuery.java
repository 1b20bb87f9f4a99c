/*
 * Builds a combo-box editor for a font-size property in the custom inspector and registers it as
 * the "FontSizeField" macro. execute hides the context's node and binds a PropertyEditor to the
 * property under the context key. It either reuses the first existing property or adds one when
 * the map permits, then applies the context's enabled and read-only flags. The choices come from a
 * fixed list of sizes.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class FontSizeFieldQuery extends AbstractQuery {

  public Object execute(Context context) {
    CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

    if (ctx.getNode() != null) {
      ctx.getNode().setVisible(false);
    }
    PropertyMap pm = ctx.getPropertyMap();
    String displayName = ctx.getName();
    String property = ctx.getKey();
    PropertyEditor editor = null;
    PropertyProviderAdapter pa = new PropertyProviderAdapter(pm, property);
    Enumeration en = pa.properties();
    // An existing property is used as is; only its first match matters, and the listener is
    // attached through the adapter.
    if (en.hasMoreElements()) {
      Property prop = (Property) en.nextElement();
      editor = new PropertyEditor(pm, prop, displayName);
      if (!ctx.isEnabled()){
        ((DefaultPropertyModel) editor).setEnabled(false);
      }
      if (ctx.isReadOnly()){
        editor.setReadOnly(true);
      }

      pa.addPropertyMapListener(editor);
    } else if (pm.canAddProperty(property, null)) {
      Property prop = pm.addProperty(property, null);
      if (prop != null) {
        editor = new PropertyEditor(pm, prop, displayName);
        if (!ctx.isEnabled()){
          ((DefaultPropertyModel) editor).setEnabled(false);
        }
        if (ctx.isReadOnly()){
          editor.setReadOnly(true);
        }
        pm.addPropertyMapListener(property, editor);
      }
    }
    if (editor!= null){
      // These are eleven string choices, one for each point size from 8 through 18, and a new
      // array is built on each call.
      String[] fontSizes = new String[]{"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
      return new ComboEditor(editor, fontSizes);
    } else {
      return null;
    }
  }

  /**
   * One shared instance is registered under "FontSizeField", with the context class as its only
   * parameter type.
   */
  public static void register(){
    QueryManager scm = QueryManager.getInstance();
    Class[] parameterClasses = new Class[]{
      ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
    };
    scm.registerMacro(new FontSizeFieldQuery(), "FontSizeField", parameterClasses);
  }
}
