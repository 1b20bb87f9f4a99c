package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import unnamed.InspectorAutorun;

/**
 * Decides whether a name can be used for a custom property.
 */
public class CustomPropertiesUtil {



    /**
     * Returns true only for a non-empty name that is not reserved and is not already shown on any
     * property set page of the inspector (other than as a row of the default page's tag list).
     */
    public static boolean checkPropertyName(IdeInspector perp, String name)
    {
        if (name == null || name.equals("")) return false;
        // Prefixing both sides with "$" makes this reject the name "shapeType" itself.
        if ("$shapeType".equals(new StringBuffer("$")
                .append(name).toString())) return false;
        // "link" and "name" are always rejected.
        if ("link".equals(name)) return false;
        if ("name".equals(name)) return false;
        // reject names already shown, plain or with a '$' prefix, on any property page
        IdeInspectorComponent[] components = perp.getComponents();
        for (int i = 0; i < components.length; i++) {
            IdeInspectorPropertySetComponent propComponent = null;
            if (components[i] instanceof IdeInspectorPropertySetComponent) {
                propComponent = (IdeInspectorPropertySetComponent)components[i];
                IdeInspectorProperty[] props = propComponent.getProperties();
                for (int i2 = 0; i2 < props.length; i2++) {
                    // the default Properties page's list of all tags is no builder's row
                    if (Boolean.TRUE.equals(props[i2].getValue(InspectorAutorun.TAG_ROW))) continue;
                    // For example, "rank" is refused if some page already shows "rank" or "$rank".
                    if (props[i2].getName().equals(name) ||
                            props[i2].getName().equals(new StringBuffer("$")
                                    .append(name).toString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
