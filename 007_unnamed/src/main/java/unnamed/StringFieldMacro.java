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
 * The inspector field macro "StringField": edits a string property in a one-line text field. The
 * property under the context's key is edited, or added first when the map allows it; the editor
 * follows later changes of the property.
 */
@SuppressWarnings("deprecation")
public class StringFieldMacro extends AbstractQuery {

    /** The text field view of the property; null when there is none and none can be added. */
    public Object execute(Context context) {
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);
        PropertyMap pm = pc.getPropertyMap();
        String key = pc.getKey();
        Property p = null;
        Enumeration propsEnum = new PropertyProviderAdapter(pm, key).properties();
        if (propsEnum.hasMoreElements())
            p = (Property) propsEnum.nextElement();
        else if (pm.canAddProperty(key, null))
            p = pm.addProperty(key, null);
        if (p == null)
            return null;
        PropertyEditor pe = new PropertyEditor(pm, p, pc.getName());
        if (!pc.isEnabled())
            pe.setEnabled(false);
        if (pc.isReadOnly() || !p.isWritable())
            pe.setReadOnly(true);
        pm.addPropertyMapListener(key, pe);
        return new TextFieldPropertyView(pe);
    }

    public static void register() {
        QueryManager.getInstance().registerMacro(new StringFieldMacro(), "StringField", new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }
}
