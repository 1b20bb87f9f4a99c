package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

/**
 * "$model" is a flag present when ModelPartUtil classes the source object as a model.
 */
public class ModelProperty extends RwiPropertyProviderAdapter
{
    public ModelProperty()
    {
    }

    public String getPropertyName()
    {
        return "$model";
    }

    public boolean hasProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        SciObject localSciObject = ElementDomain.getSciObject(paramRwiPropertyMap);
        return ModelPartUtil.isModel(localSciObject);
    }

    /**
     * Applicable only to maps that resolve to a source object.
     */
    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        SciObject localSciObject = ElementDomain.getSciObject(paramRwiPropertyMap);
        return localSciObject != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return true;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModelProperty());
    }
}
