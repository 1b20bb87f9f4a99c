package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * The query context a property provider query runs in (InspectorPropertyProvider,
 * PropertyProviderResolver): the inspector asking (the owner), the property map of the inspected
 * element, the key (property name or its query) and the inspector's own context, to which
 * requests for other context types are passed on. It is also the property definition context
 * the custom property queries look up (getInstanceOf with the class
 * ...objectInspector.query.PropertyDefinitionContext, which is not in this build: a null class
 * is answered with this context).
 */
public class PropertyContext extends DefaultContext {
    public Object owner;
    public PropertyMap propertyMap;
    public Object key;
    public Context parent;

    public PropertyContext(Object owner, PropertyMap propertyMap, Object key, Context parent) {
        this.owner = owner;
        this.propertyMap = propertyMap;
        this.key = key;
        this.parent = parent;
    }

    public Object getOwner() {
        return owner;
    }

    public PropertyMap getPropertyMap() {
        return propertyMap;
    }

    public Object getKey() {
        return key;
    }

    /** The property definitions: the property map. */
    public PropertyMap getDefinitions() {
        return propertyMap;
    }

    /** The object the properties are defined for: the key. */
    public Object getTarget() {
        return key;
    }

    /** The inspector asking, when it is an object inspector (PropertyInspectorBuilder). */
    public PropertyInspectorBuilder getObjectInspector() {
        return owner instanceof PropertyInspectorBuilder ? (PropertyInspectorBuilder) owner : null;
    }

    public Object getInstanceOf(Class type) {
        if (type == null || type.isInstance(this))
            return this;
        if (parent != null)
            return parent.getInstanceOf(type);
        throw new ClassCastException(type.getName());
    }

    public boolean isInstanceOf(Class type) {
        return type == null || type.isInstance(this) || (parent != null && parent.isInstanceOf(type));
    }

    public Object get(String name) {
        Object value = super.get(name);
        return value == null && parent != null ? parent.get(name) : value;
    }
}
