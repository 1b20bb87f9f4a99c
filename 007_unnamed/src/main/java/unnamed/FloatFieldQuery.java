/*
 * Builds a validated text field for floating-point properties, registered as the FloatField macro.
 * execute reads the custom inspector context and shows the tree node only when isMultiple is true.
 * It wraps the matching property, or a newly added null-valued one, in a PropertyEditor. It
 * returns a FormattedFieldView checked by a new FloatFieldPredicate from createValidator.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class FloatFieldQuery extends PropertyQuery{
  public UnaryPredicate createValidator() {
        return new FloatFieldPredicate();
    }

  public Object execute(Context context) {
    CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

    PropertyMap propertyMap = ctx.getPropertyMap();
    String name     = ctx.getName();
    String property = ctx.getKey();
    PropertyEditor viewModel = null;

    UINode node = ctx.getNode();
    final EditableTreeModel treeModel = ctx.getInspectorModel();

    boolean isMultiple = ctx.isMultiple();

    if (ctx.getNode() != null) {
      // Unlike the dialog-based queries, the node stays visible when isMultiple is true and is
      // hidden otherwise.
      ctx.getNode().setVisible (isMultiple);
    }

    PropertyProviderAdapter adapter = new PropertyProviderAdapter(propertyMap,property);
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

    if(viewModel != null)
      return new FormattedFieldView(viewModel, createValidator());
    else
      return null;
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new FloatFieldQuery(),
            "FloatField",
            new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
  }
}
