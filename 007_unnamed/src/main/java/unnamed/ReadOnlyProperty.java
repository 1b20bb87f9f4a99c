/*
 * Exposes "$readOnly" as a flag derived from the source object that ElementDomain resolves. It
 * returns "" when that object reports isReadOnly and null otherwise. Applicability and readability
 * both require a resolved source, and hasProperty guards against null itself so it answers false
 * on an unresolved map. Each call resolves the source again.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class ReadOnlyProperty extends RwiPropertyProviderAdapter
{
    public ReadOnlyProperty()
    {
    }

    public String getProperty(RwiPropertyMap element)
    {
        if (hasProperty(element))
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$readOnly";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        SciObject source;

        source = ElementDomain.getSciObject(element);
        if (source == null)
            return false;

        return source.isReadOnly();
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return ElementDomain.getSciObject(element) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return isApplicable(element);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ReadOnlyProperty());
    }
}
