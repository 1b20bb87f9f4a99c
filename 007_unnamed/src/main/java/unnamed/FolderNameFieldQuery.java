/*
 * Builds the editor for a folder-name property under the macro name FolderNameField. execute hides
 * the context node and wraps the first property matching the key, or a newly added null-valued
 * one, in a PropertyEditor. That editor honors the context's enabled and read-only flags. It
 * returns a modal folder chooser query over a plain text field view. Null is returned when the key
 * has no property and the map refuses or fails to add one. register makes the macro available.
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

public class FolderNameFieldQuery extends PropertyQuery{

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
    Enumeration e = adapter.properties();

    // An existing property is preferred, and adding is tried only when the enumeration is empty.
    if(e.hasMoreElements()) {
      Property prop = (Property)e.nextElement();

      viewModel = new PropertyEditor(propertyMap, prop,name);
      if(!ctx.isEnabled())
        ((DefaultPropertyModel)viewModel).setEnabled(false);
      if(ctx.isReadOnly())
        viewModel.setReadOnly(true);

      // An existing property gets the listener through the adapter, and an added one through the
      // map keyed by property name.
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

    if(viewModel != null) {
      // Unlike FileNameFieldQuery, this view has no popup menu.
      TextFieldPropertyView  view = new TextFieldPropertyView(viewModel);
      return new FolderNameFieldChooser(true, viewModel, view);
    }
    else {
      return null;
    }
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new FolderNameFieldQuery(),
            "FolderNameField",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
