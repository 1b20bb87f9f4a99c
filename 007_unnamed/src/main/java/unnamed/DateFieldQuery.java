/*
 * Builds the inspector editor for a date-valued property and registers it with the query manager
 * under the "DateField" macro name. execute takes the property context from the query context and
 * hides that context's own node. It binds a PropertyEditor to the property named by the context
 * key and applies the context's enabled and read-only flags. It then wraps the editor in a
 * DateFieldEditor.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class DateFieldQuery extends AbstractQuery {

  public Object execute(Context context) {
    // The context is looked up by its class name through ClassMap, and the cast assumes the
    // returned instance is a CustomInspectorPropertyContext.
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
    // Only the first property the adapter yields is used; if there is none, one is added when the
    // map allows it.
    if (en.hasMoreElements()) {
      Property prop = (Property) en.nextElement();
      editor = new PropertyEditor(pm, prop, displayName);
      if (!ctx.isEnabled()){
        ((DefaultPropertyModel) editor).setEnabled(false);
      }
      if (ctx.isReadOnly()){
        editor.setReadOnly(true);
      }

      // An existing property is watched through the adapter, while a newly added one is watched
      // directly on the map under its key.
      pa.addPropertyMapListener(editor);
    } else if (pm.canAddProperty(property, null)) {
      Property prop = pm.addProperty(property, null);
      // A null from addProperty leaves editor null, so execute returns null.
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

    ctx.getNode();

    return editor != null ? new DateFieldEditor(editor) : null;

  }

  public static void register(){
    QueryManager scm = QueryManager.getInstance();
    Class[] parameterClasses = new Class[]{
      ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
    };
    scm.registerMacro(new DateFieldQuery(), "DateField", parameterClasses);
  }
}
