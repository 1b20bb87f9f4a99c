package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * The inspector field macro "ReferenceField": a property that refers to a model element by its
 * unique name, edited in a text field whose "..." opens the element chooser; the chosen element's
 * unique name is written to the property.
 */
public class ReferenceFieldQuery extends PropertyQuery {

    public Object execute(Context context) {
        CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
        PropertyMap propertyMap = ctx.getPropertyMap();
        String name = ctx.getName();
        String key = ctx.getKey();
        if (ctx.getNode() != null)
            ctx.getNode().setExpandable(false);
        PropertyProviderAdapter adapter = new PropertyProviderAdapter(propertyMap, key);
        Enumeration e = adapter.properties();
        Property property = null;
        if (e.hasMoreElements())
            property = (Property) e.nextElement();
        else if (propertyMap.canAddProperty(key, null))
            property = propertyMap.addProperty(key, null);
        if (property == null)
            return null;
        PropertyEditor model = new PropertyEditor(propertyMap, property, name);
        if (!ctx.isEnabled())
            model.setEnabled(false);
        if (ctx.isReadOnly())
            model.setReadOnly(true);
        propertyMap.addPropertyMapListener(key, model);
        return new PropertyQueryResult(model, new TextFieldPropertyView(model), ctx.isReadOnly(),
                null, null, null, null, context, false, key, propertyMap);
    }

    /** Registers the "ReferenceField" macro for the custom inspector property context. */
    public static void registerFunctions() {
        QueryManager.getInstance().registerMacro(new ReferenceFieldQuery(), "ReferenceField",
                new Class[]{ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")});
    }
}
