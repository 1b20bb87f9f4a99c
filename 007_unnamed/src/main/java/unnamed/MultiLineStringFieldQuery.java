/*
 * Provides the "MultiLineStringField" inspector macro, which binds a property of the inspected map
 * to a multi-line text area. execute reads the inspector context and finds or creates the property
 * under the context's key. It then wraps the property in a PropertyFieldListener that listens for
 * map changes and returns a TextAreaPropertyView over it. The result is null when no property can
 * be bound.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class MultiLineStringFieldQuery extends AbstractQuery
{
    public Object execute(Context context)
    {
        // The cast relies on the context holding a CustomInspectorPropertyContext that is a
        // CustomInspectorContext; register declares that same class as the macro's context type.
        CustomInspectorContext customInspectorContext = (CustomInspectorContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
        // The inspector node, when there is one, is collapsed before the editor is built.
        if(customInspectorContext.getNode() != null)
            customInspectorContext.getNode().setExpanded(false);
        PropertyMap map = customInspectorContext.getPropertyMap();
        String name = customInspectorContext.getName();
        String key = customInspectorContext.getKey();
        PropertyFieldListener fieldListener = null;
        PropertyProviderAdapter ppa = new PropertyProviderAdapter(map, key);
        Enumeration enumeration = ppa.properties();
        // Only the first property the adapter reports is bound; any others are left without a
        // view.
        if(enumeration.hasMoreElements())
        {
            Property property = (Property)enumeration.nextElement();
            fieldListener = new PropertyFieldListener(map, property, name);
            // Enabled and read-only flags are copied from the context onto the listener the view
            // uses.
            if(!customInspectorContext.isEnabled())
                ((PropertyModel) fieldListener).setEnabled(false);
            if(customInspectorContext.isReadOnly())
                fieldListener.setReadOnly(true);
            // An existing property is watched through the adapter, while a newly added one is
            // watched on the map under its key.
            ppa.addPropertyMapListener(fieldListener);
        }
        else if(map.canAddProperty(key, null))
        {
            Property property = map.addProperty(key, null);
            if(property != null)
            {
                fieldListener = new PropertyFieldListener(map, property, name);
                if(!customInspectorContext.isEnabled())
                    ((PropertyModel) fieldListener).setEnabled(false);
                if(customInspectorContext.isReadOnly())
                    fieldListener.setReadOnly(true);
                map.addPropertyMapListener(key, fieldListener);
            }
        }
        if(fieldListener != null)
            return new TextAreaPropertyView(fieldListener, 0);
        else
            return null;
    }

    public static void register()
    {
        QueryManager.getInstance().registerMacro(new MultiLineStringFieldQuery(), "MultiLineStringField", new Class[] {
            ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
        });
    }

    public MultiLineStringFieldQuery()
    {
    }
}
