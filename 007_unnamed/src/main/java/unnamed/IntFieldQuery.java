/*
 * Builds a validated text field for whole-number properties, registered as the IntField macro.
 * execute takes the custom inspector context and makes the tree node visible only when isMultiple
 * is true. It wraps the first property matching the key, or a newly added null-valued one, in a
 * PropertyEditor. It returns a FormattedFieldView checked by a new IntFieldPredicate. Null is
 * returned when no property exists and none can be added.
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

public class IntFieldQuery  extends PropertyQuery{
    /**
     * A new predicate is built for each view. It accepts text that Long.parseLong can parse, plus
     * the empty string. So "42" and "" pass, while "4.2" and "99999999999999999999" fail, the last
     * because it exceeds the long range.
     */
    public UnaryPredicate createValidator() {
        return new IntFieldPredicate();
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
            ctx.getNode().setVisible (isMultiple);
        }

        PropertyProviderAdapter adapter = new PropertyProviderAdapter(propertyMap, property);
        Enumeration e = adapter.properties();

                if (e.hasMoreElements ()) {
                    Property prop = (Property) e.nextElement ();

                    viewModel = new PropertyEditor(propertyMap, prop,name);
                    // A disabled context disables the model. Read-only is set separately, so both
                    // can apply at once.
                    if(!ctx.isEnabled())
                        ((DefaultPropertyModel)viewModel).setEnabled(false);

                    if(ctx.isReadOnly())
                        viewModel.setReadOnly(true);

                    adapter.addPropertyMapListener(viewModel);
                } else if (propertyMap.canAddProperty (property, null)) {
                    Property prop = propertyMap.addProperty (property, null);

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
        QueryManager.getInstance().registerMacro(new IntFieldQuery(),
                "IntField",
                new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
    }
}
