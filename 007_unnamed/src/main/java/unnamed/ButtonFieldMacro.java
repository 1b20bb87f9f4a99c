package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

/**
 * The "ButtonField" field of the custom inspector: the value of the property named by the field's
 * key with a "..." button that opens the page editing it (EllipsisPropertyView).
 */
@SuppressWarnings("deprecation")
public class ButtonFieldMacro extends AbstractQuery {

    /**
     * Same lookup-or-create flow as the HTML field macro, but the result is an EllipsisPropertyView.
     */
    public Object execute(Context context) {
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        // Marks the tree node as non-expandable, so the field shows as a leaf; a missing node is
        // skipped.
        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);

        PropertyMap pm = pc.getPropertyMap();
        String label = pc.getName();
        Property p;
        PropertyEditor pe = null;
        String key = pc.getKey();
        PropertyProviderAdapter ppa = new PropertyProviderAdapter(pm, key);
        Enumeration propsEnum = ppa.properties();
        if (propsEnum.hasMoreElements()) {
            p = (Property) propsEnum.nextElement();
            pe = new PropertyEditor(pm, p, label);
            if (!pc.isEnabled())
                pe.setEnabled(false);
            if (pc.isReadOnly() || !p.isWritable())
                pe.setReadOnly(true);
            // The editor is registered through the adapter so edits made elsewhere to this
            // property reach it.
            ppa.addPropertyMapListener(pe);
        } else {
            // no existing property: create it if the map allows
            if (pm.canAddProperty(key, null)) {
                // Passing null as the value; if the map returns null, no editor and no view are
                // built.
                p = pm.addProperty(key, null);
                if (p != null) {
                    pe = new PropertyEditor(pm, p, label);
                    if (!pc.isEnabled())
                        pe.setEnabled(false);
                    if (pc.isReadOnly() || !p.isWritable())
                        pe.setReadOnly(true);
                    // Listener goes onto the map under the key because the property was just
                    // created there.
                    pm.addPropertyMapListener(key, pe);
                }
            }
        }

        Object view = null;
        if (pe != null) {
            view = new EllipsisPropertyView(pe);
        }
        return view;
    }

    /**
     * Registers under the name "ButtonField", bound to the custom inspector property context
     * class.
     */
    public static void register() {
        QueryManager.getInstance().registerMacro(new ButtonFieldMacro(), "ButtonField",
                new Class[] {
                        ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }
}
