package unnamed;

import com.cyrenia.component.query.Context;

/**
 * Marker context that only holds the class name, for lookups done by name.
 */
public interface CustomInspectorContext extends Context {
    /**
     * Class name of the custom inspector context.
     */
    public static final String CUSTOM_INSPECTOR_CONTEXT_CLASS =
            "com.cyrenia.component.customInspector.query.CustomInspectorContext";
}
