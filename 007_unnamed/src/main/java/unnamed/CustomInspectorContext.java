package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Context of a custom inspector: the inspected node and property, looked up by its class name.
 */
public interface CustomInspectorContext extends Context {
    /**
     * Class name of the custom inspector context.
     */
    public static final String CUSTOM_INSPECTOR_CONTEXT_CLASS =
            "com.cyrenia.component.customInspector.query.CustomInspectorContext";

    UINode getNode();
    PropertyMap getPropertyMap();
    String getName();
    String getKey();
    boolean isEnabled();
    boolean isReadOnly();
}
