/*
 * Provides a readable "$import" flag. Any map that ElementDomain resolves to a source object is
 * applicable, and the flag is present when ModelPartUtil classifies that object as an import
 * object. register() adds one instance to the model's extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;

public class ImportProperty extends RwiPropertyProviderAdapter
{
    public ImportProperty()
    {
    }

    public String getPropertyName()
    {
        return "$import";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        SciObject sciObject = ElementDomain.getSciObject(element);
        return ModelPartUtil.isImportObject(sciObject);
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        SciObject sciObject = ElementDomain.getSciObject(element);
        return sciObject != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ImportProperty());
    }
}
