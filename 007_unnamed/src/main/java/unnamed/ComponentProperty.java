/*
 * Provides a readable "$component" flag. A map is applicable when SciObjectResolver yields a
 * source object for it, and the flag is present when ModelPartUtil classifies that object as a
 * component. register() adds one instance to the model's extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class ComponentProperty extends RwiPropertyProviderAdapter
{
    public ComponentProperty()
    {
    }

    public String getPropertyName()
    {
        return "$component";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        SciObject sciObject = SciObjectResolver.getSciObject(element);
        return ModelPartUtil.isComponent(sciObject);
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        SciObject sciObject = SciObjectResolver.getSciObject(element);
        // Applicability needs only a resolved source; the component test itself is left to
        // hasProperty.
        return sciObject != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ComponentProperty());
    }
}
