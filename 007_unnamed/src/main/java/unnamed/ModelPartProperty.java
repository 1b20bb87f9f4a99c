/*
 * Supplies the "$modelPart" string. The map is resolved to a source object through ElementDomain,
 * and ModelPartUtil.getModelPartName provides the value. Any map with a resolved source is
 * applicable, and every map is reported readable. register() installs one instance.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class ModelPartProperty extends RwiPropertyProviderAdapter
{
    public ModelPartProperty()
    {
    }

    public String getProperty(RwiPropertyMap element)
    {
        SciObject source = ElementDomain.getSciObject(element);
        return ModelPartUtil.getModelPartName(source);
    }

    public String getPropertyName()
    {
        return "$modelPart";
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
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModelPartProperty());
    }
}
