/*
 * Reads string properties from a java.util.Properties held in a static field, so all instances
 * share it and each constructor call replaces it; with none set, lookups give the default or an
 * empty enumeration.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Properties;

public class PropertiesSettings implements PropertyAccess
{
    static public Properties properties = null;

    public PropertiesSettings( Properties properties0)
    {
        properties = properties0;
    }


    public String getProperty( String key, String defaultValue)
    {
        if( properties == null) return defaultValue;
        return properties.getProperty( key, defaultValue);
    }

    public Enumeration propertyNames()
    {
        if( properties == null) return EmptyEnumeration.getInstance();
        return properties.propertyNames();
    }
}
