/*
 * Extends the custom inspector context with the editable inspector model and a multiple flag. It
 * redeclares the inherited getters unchanged and exposes its own class name as a constant.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

public interface CustomInspectorPropertyContext extends CustomInspectorContext {
    /**
     * Class name of the custom inspector property context.
     */
    public static final String CUSTOM_INSPECTOR_PROPERTY_CONTEXT_CLASS =
            "com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext";
    EditableTreeModel getInspectorModel();
    UINode getNode();
    PropertyMap getPropertyMap();
    String getName();
    String getKey();
    boolean isEnabled();
    boolean isReadOnly();
    boolean isMultiple();
}
