/*
 * Query macro registered as "HTMLStringField" that builds an HTML text-area view for one property
 * of a custom inspector context. execute finds the property under the context's key, or creates it
 * in the PropertyMap if it is missing and the map allows. It wraps the property in a
 * PropertyEditor that carries the context's label, enabled and read-only state, and subscribes the
 * editor to map changes. It returns null when no property can be found or made.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

@SuppressWarnings("deprecation")
public class HtmlStringFieldMacro extends AbstractQuery {

    public Object execute(Context context) {
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        // The field has no child nodes to show, so its inspector node, when there is one, is made
        // non-expandable.
        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);
        PropertyMap pm = pc.getPropertyMap();
        String label = pc.getName();
        Property p;
        PropertyEditor pe = null;
        String key = pc.getKey();
        PropertyProviderAdapter ppa = new PropertyProviderAdapter(pm, key);
        Enumeration propsEnum = ppa.properties();
        // Only the first property the adapter lists for the key is edited; any further ones are
        // ignored.
        if (propsEnum.hasMoreElements()) {
            p = (Property) propsEnum.nextElement();
            pe = new PropertyEditor(pm, p, label);
            if (!pc.isEnabled())
                pe.setEnabled(false);
            if (pc.isReadOnly())
                pe.setReadOnly(true);
            // An existing property is watched through the adapter, whereas a newly added one is
            // watched on the map under its key.
            ppa.addPropertyMapListener(pe);
        } else {
            // no existing property: create it if the map allows
            if (pm.canAddProperty(key, null)) {
                p = pm.addProperty(key, null);
                // addProperty may still return null after canAddProperty agreed; then no editor is
                // built and the result is null.
                if (p != null) {
                    pe = new PropertyEditor(pm, p, label);
                    if (!pc.isEnabled())
                        pe.setEnabled(false);
                    if (pc.isReadOnly())
                        pe.setReadOnly(true);
                    pm.addPropertyMapListener(key, pe);
                }
            }
        }
        Object view = null;
        if (pe != null) {
            view = new HtmlTextAreaPropertyView(pe, 0);
        }
        return view;
    }

    /**
     * Must run before the query system can resolve "HTMLStringField"; it binds that name to one
     * shared instance that accepts a CustomInspectorPropertyContext.
     */
    public static void register() {
        QueryManager.getInstance().registerMacro(new HtmlStringFieldMacro(), "HTMLStringField", new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }
}
