/*
 * Builds the editor view for one property of a custom inspector. It reads the property map, key
 * and display name from the inspector context. It then takes one of three branches: it binds a
 * listening field view to an existing property, adds the property when the map allows it, or falls
 * back to a display-only node. Enabled and read-only flags from the context are applied to the
 * field view in both listening branches. The view is wrapped in a QueryResult; registerMacro2
 * makes one instance available under the macro name BooleanField for the property-context class.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class BooleanFieldQuery extends AbstractInspectorPropertyQuery {
    public Object execute(Context context) {
        // The instance found for the property-context class is cast to CustomInspectorContext, so
        // any other type throws ClassCastException here.
        CustomInspectorContext ccontext =
                (CustomInspectorContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));
        //'ccontext' refers to instance of CustomInspectorContext associated with the property
        if (ccontext.getNode() != null) {
            // The node tied to this property is collapsed before its view is built; when no node
            // exists, this step is skipped.
            ccontext.getNode().setExpanded(false);
        }
        PropertyMap pmap = ccontext.getPropertyMap();
        String name = ccontext.getName();
        String key = ccontext.getKey();
        PropertyEditorView fieldView = null;
        // The adapter exposes what pmap holds under key; only the first property it yields is
        // bound, and any further ones are ignored.
        PropertyProviderAdapter propertyproviderAdapter = new PropertyProviderAdapter(pmap, key);
        Enumeration enumeration = propertyproviderAdapter.properties();
        if (enumeration.hasMoreElements()) {
            Property property = (Property) enumeration.nextElement();
            fieldView = new PropertyFieldListener(pmap, property, name);
            if (!ccontext.isEnabled()) {
                fieldView.setEnabled(false);
            }
            if (ccontext.isReadOnly()) {
                fieldView.setReadOnly(true);
            }
            // In this branch the listener is registered through the adapter; in the add branch it
            // is registered directly on pmap under key.
            propertyproviderAdapter.addPropertyMapListener((PropertyFieldListener) fieldView);
        } else if (pmap.canAddProperty(key, null)) {
            Property property1 = pmap.addProperty(key, null);
            if (property1 != null) {
                fieldView = new PropertyFieldListener(pmap, property1, name);
                if (!ccontext.isEnabled()) {
                    fieldView.setEnabled(false);
                }
                if (ccontext.isReadOnly()) {
                    fieldView.setReadOnly(true);
                }
                pmap.addPropertyMapListener(key, (PropertyFieldListener) fieldView);
            }
        } else {
            // The key can neither be found nor added, so a plain DisplayNode shows the key and
            // name and the failure is only traced; the caller still gets a result.
            fieldView = new DisplayNode(key, name, null, true, true);
            Diagnostic.trace("BooleanFieldQuery",
                    (new StringBuffer("Can not add property ")).append(key).append(" to property map").toString());
        }
        if (fieldView != null) {
            return new QueryResult(fieldView);
        } else {
            return null;
        }
    }

    public BooleanFieldQuery() {
    }

    public static void registerMacro2() {
        QueryManager.getInstance().registerMacro(new BooleanFieldQuery(), "BooleanField", new Class[]
                {
                        ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
                });
    }

}
