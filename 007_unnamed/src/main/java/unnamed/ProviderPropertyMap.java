/*
 * Layers a property map over providerMap, looking up a PropertyProvider for each id through an
 * optional PropertyProviderSource. Every property is a ProviderProperty, and any property given a
 * value joins activeProperties, so flush() can push those values to their delegates or providers.
 * Reading an id first loads that id's subproperties from its provider as delegating properties.
 * This happens once per id, recorded in loadedObjects. Checks on reading, writing and adding are
 * asked of the provider found for the id.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.impl.configCore.LocalDiagnostic;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class ProviderPropertyMap extends DefaultPropertyMap
{
    // holds all properties set in this map
    // (used to commit the values when flush() is called)
    public Array activeProperties = new Array();
    public PropertyMap providerMap;
    public PropertyProviderSource providers;

    // holds the property ids already loaded
    // (used to add subproperties that were not previously loaded in this
    // instance)
    public HashSet loadedObjects= new HashSet();

    /**
     * Static accessor ProviderProperty.setActive uses to add or remove itself.
     */
    public static Array getActiveProperties(ProviderPropertyMap propertyMap) {
        return propertyMap.activeProperties;
    }

    /**
     * The cast holds because createProperty makes every property; a null value is added inactive,
     * so flush does not commit it.
     */
    public Property addProperty(Object id, Object value)
    {
        if (canAddProperty(id, value)) {
            ProviderProperty property = (ProviderProperty) super.addProperty(id, value);
            if (value != null) property.setActive(true);
            return property;
        } else {
            return null;
        }
    }

    public boolean canAddProperty(Object id, Object value)
    {
        PropertyProvider provider = getProvider(id);
        if (provider != null) {
            return provider.canAddProperty(value);
        } else {
            return providerMap.canAddProperty(id, value);
        }
    }

    public DefaultProperty createProperty(Object id, Object value)
    {
        return new ProviderProperty(this, id, value);
    }

    /**
     * The source is asked first; if it is absent or returns null, a new adapter over providerMap
     * for that id is made on each call.
     */
    public PropertyProvider getProvider(Object id) {
        if (providers != null) {
            PropertyProvider provider = providers.getPropertyProvider(id);
            if (provider != null) return provider;
        }
        return new PropertyProviderAdapter(providerMap, id);
    }

    public boolean isPropertyReadable(Object id)
    {
        PropertyProvider provider = getProvider(id);
        if (provider != null) {
            return provider.isReadable();
        } else {
            return providerMap.isPropertyReadable(id);
        }
    }



    public boolean isPropertyWritable(Object id)
    {
        PropertyProvider provider = getProvider(id);
        if (provider != null) {
            return provider.isWritable();
        } else {
            return providerMap.isPropertyWritable(id);
        }
    }

    public Enumeration properties()
    {
        // LocalDiagnostic.assert_(false) is called before listing all properties; subproperties are not
        // loaded by this overload.
        LocalDiagnostic.assert_(false);
        return super.properties();
    }

    /**
     * Loading comes before the super call so the listing includes the provider's properties.
     */
    public Enumeration properties(Object id)
    {
        loadSubproperties(id);
        return super.properties(id);
    }

    /**
     * Commits in the order properties became active. The list is not cleared, so a second flush
     * commits the same values again.
     */
    public void flush()
    {
        Enumeration properties = activeProperties.elements();
        while (properties.hasMoreElements()) {
            ProviderProperty property = (ProviderProperty) properties.nextElement();
            property.commitValue();
        }
    }

    public boolean hasActiveProperties() {
        return !activeProperties.isEmpty();
    }


    public Object getPropertyValue(Object id)
    {
        loadSubproperties(id);
        return super.getPropertyValue(id);
    }

    public Object getPropertyValue(Object id, Class as)
        throws CastNotSupportedException
    {
        loadSubproperties(id);
        return super.getPropertyValue(id, as);
    }

    /**
     * The value is dropped without notice when canSetPropertyValue refuses it.
     */
    public void setPropertyValue(Object id, Object value)
    {
        if (canSetPropertyValue(id, value)) {
            super.setPropertyValue(id, value);
        }
    }

    public boolean canSetPropertyValue(Object id, Object value)
    {
        PropertyProvider provider = getProvider(id);
        if (provider != null) {
            // The provider must be writable and providerMap must accept the value.
            return provider.isWritable() && providerMap.canSetPropertyValue(id, value);
        } else {
            return providerMap.canSetPropertyValue(id, value);
        }
    }

    // lazily loads all subproperties of the property with the specified id
    private void loadSubproperties(Object id)
    {
        // Example: the first getPropertyValue("x") enumerates the provider's properties for "x"
        // and adds each under "x" with that property as delegate. A second call finds "x" in
        // loadedObjects and skips this. super.addProperty bypasses the checks and setActive of
        // this class's addProperty, so loaded entries stay inactive and are not committed unless
        // later set.
        Object object = loadedObjects.get(id);
        PropertyProvider provider;
        if (object == null) {
            provider = getProvider(id);
            Enumeration subpropertyEnum = provider.properties();
            while (subpropertyEnum.hasMoreElements()) {
                Property property = (Property) subpropertyEnum.nextElement();
                ((ProviderProperty) super.addProperty(id, property.getValue())).setDelegate(property);
            }
            loadedObjects.add(id);
        }
    }

    /**
     * providers may be null, as in the maps getSubproperties builds; then every id uses the
     * adapter over providerMap.
     */
    public ProviderPropertyMap(PropertyMap providerMap
        , PropertyProviderSource providers)
    {
        this.providerMap = providerMap;
        this.providers = providers;
    }
}
