package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

/**
 * "$readOnly" is a flag property: empty string when the resolved source object is read-only, null
 * otherwise.
 */
public class ReadOnlyProperty extends RwiPropertyProviderAdapter
{
    public ReadOnlyProperty()
    {
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        if (hasProperty(paramRwiPropertyMap))
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$readOnly";
    }

    public boolean hasProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        SciObject localSciObject;

        localSciObject = ElementDomain.getSciObject(paramRwiPropertyMap);
        // Maps with no source object count as not read-only rather than failing.
        if (localSciObject == null)
            return false;

        return localSciObject.isReadOnly();
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return ElementDomain.getSciObject(paramRwiPropertyMap) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return isApplicable(paramRwiPropertyMap);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ReadOnlyProperty());
    }
}
