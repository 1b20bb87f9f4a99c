package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * "$uniqueName" gives the name that identifies an element in the whole model (the key
 * RwiModel.findElement takes back); it is read-only.
 */
public class QualifiedNameProvider extends RwiPropertyProviderAdapter
{
    public String getProperty(RwiPropertyMap map)
    {
        return ((RwiElement) map).getUniqueName();
    }

    public String getPropertyName()
    {
        return RwiProperty.UNIQUE_NAME;
    }

    public boolean isApplicable(RwiPropertyMap map)
    {
        return map instanceof RwiElement;
    }

    public boolean isPropertyReadable(RwiPropertyMap map)
    {
        return isApplicable(map);
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new QualifiedNameProvider());
    }
}
