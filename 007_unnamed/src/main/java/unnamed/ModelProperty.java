/*
 * Supplies a readable "$model" flag, present when ModelPartUtil.isModel accepts the source object
 * that ElementDomain resolves for the map. Applicability requires only a resolved source, and
 * register() adds one instance to the extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class ModelProperty extends RwiPropertyProviderAdapter
{
    public ModelProperty()
    {
    }

    public String getPropertyName()
    {
        return "$model";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        SciObject source = ElementDomain.getSciObject(element);
        return ModelPartUtil.isModel(source);
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        SciObject source = ElementDomain.getSciObject(element);
        return source != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModelProperty());
    }
}
