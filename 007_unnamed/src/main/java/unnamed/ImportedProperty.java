/*
 * Reports "$imported" on references. getProperty returns the empty string when the reference is
 * imported and null otherwise, the same present or absent convention the other flag properties
 * use. It applies to every RwiReference but is readable only for a DesignReference with a resolved
 * SciClass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ImportedProperty extends RwiPropertyProviderAdapter
{
    public ImportedProperty()
    {
    }

    public String getProperty(RwiPropertyMap element)
    {
        RwiReference reference;

        // The cast relies on isApplicable limiting callers to RwiReference.
        reference = (RwiReference)element;
        if (reference.isImported())
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$imported";
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return element instanceof RwiReference;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        if (element instanceof DesignReference)
        {
            DesignReference reference = (DesignReference)element;
            return reference.getSciClass() != null;
        }
        return false;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ImportedProperty());
    }
}
