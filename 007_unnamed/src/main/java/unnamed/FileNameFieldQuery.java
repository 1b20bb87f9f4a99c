/*
 * Builds the editor for a file-name property under the macro name FileNameField. execute hides the
 * context node and wraps a property in a PropertyEditor that honors the context's enabled and
 * read-only flags. That property is the first one matching the key, or a new null-valued one when
 * the map allows adding. It returns a modal file chooser query whose view is the text field with
 * the Open, Cut, Copy and Paste popup menu. It returns null when no property exists and none can
 * be added. register makes the macro known to the query manager.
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

public class FileNameFieldQuery extends PropertyQuery{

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
    // Only the first property in the enumeration is wrapped.
    Enumeration e = adapter.properties();

    if(e.hasMoreElements()) {
      Property prop = (Property)e.nextElement();

      viewModel = new PropertyEditor(propertyMap, prop,name);
      if(!ctx.isEnabled())
        ((DefaultPropertyModel)viewModel).setEnabled(false);
      if(ctx.isReadOnly())
        viewModel.setReadOnly(true);

      // An existing property is observed through the adapter, and an added one through the map by
      // key.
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
      TextFieldPropertyView  view = new FileNameFieldPopupView(viewModel);
      // The true argument is passed as the chooser's modal flag.
      return new FileNameFieldChooser(true, viewModel, view);
    }
    else {
      return null;
    }
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new FileNameFieldQuery(),
            "FileNameField",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
