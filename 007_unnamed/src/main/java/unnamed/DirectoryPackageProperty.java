package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Publishes "$directoryPackage" as a flag property on design packages, present for packages that
 * are not file packages.
 */
public class DirectoryPackageProperty extends RwiPropertyProviderAdapter
{
    public DirectoryPackageProperty()
    {
    }

    public String getPropertyName()
    {
        return "$directoryPackage";
    }

    public boolean hasProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        // The cast relies on isApplicable having already limited callers to PackageWrapper; any
        // other map throws ClassCastException.
        PackageWrapper localPackage = (PackageWrapper)paramRwiPropertyMap;

        return !localPackage.isFilePackage();
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof PackageWrapper;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof PackageWrapper;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DirectoryPackageProperty());
    }
}
