/*
 * Builds the inspector editor for a property registered under the macro name ExtendedStringField.
 * execute takes the custom inspector context, hides its tree node, and wraps the property in a
 * PropertyEditor. That property is either the first existing one matching the key or a newly added
 * one with a null value. The editor is returned inside a dialog query together with a text field
 * view. Null is returned when no property could be found or added. The query manager can resolve
 * the macro only after register has run.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class ExtendedStringFieldQuery extends PropertyQuery{

  public Object execute(Context context) {
    CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

    if(ctx.getNode() != null) {
      ctx.getNode().setVisible(false);
    }

    PropertyMap propertyMap = ctx.getPropertyMap();
    String name     = ctx.getName();
    String property = ctx.getKey();

    PropertyEditor viewModel = null;
    PropertyProviderAdapter adapter = new PropertyProviderAdapter(propertyMap, property);
    // Only the first enumerated property is used. An existing property is listened to through the
    // adapter, and a new one through the map by key.
    Enumeration e = adapter.properties();

    if(e.hasMoreElements()) {
      Property prop = (Property)e.nextElement();

      viewModel = new PropertyEditor(propertyMap, prop,name);
      if(!ctx.isEnabled())
        ((DefaultPropertyModel)viewModel).setEnabled(false);
      if(ctx.isReadOnly())
        viewModel.setReadOnly(true);

      adapter.addPropertyMapListener(viewModel);
    }
    else if(propertyMap.canAddProperty(property, null)) {
      Property prop = propertyMap.addProperty(property, null);

      if(prop != null) {
        viewModel = new PropertyEditor(propertyMap, prop,name);
        if(!ctx.isEnabled())
          ((DefaultPropertyModel)viewModel).setEnabled(false);

        if(ctx.isReadOnly())
          viewModel.setReadOnly(true);

        propertyMap.addPropertyMapListener(property,viewModel);
      }
    }

    // The node is passed to the editor for its help lookup even though it was hidden above.
    UINode node = ctx.getNode();

    if(viewModel != null) {
      return new ExtendedStringFieldEditor(node,viewModel,new TextFieldPropertyView(viewModel));
    }
    else {
      return null;
    }
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new ExtendedStringFieldQuery(),
            "ExtendedStringField",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
