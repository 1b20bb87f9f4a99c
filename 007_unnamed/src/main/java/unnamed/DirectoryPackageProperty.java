/*
 * Exposes "$directoryPackage" on package wrappers, reporting the flag present for any package that
 * is not a file package. Applicability and readability both reduce to the PackageWrapper type
 * check, and register() installs one instance with the model's extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class DirectoryPackageProperty extends RwiPropertyProviderAdapter
{
    public DirectoryPackageProperty()
    {
    }

    public String getPropertyName()
    {
        return "$directoryPackage";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        // The cast relies on isApplicable having already limited callers to PackageWrapper; any
        // other map throws ClassCastException.
        PackageWrapper pkg = (PackageWrapper)element;

        // The flag is the inverse of isFilePackage, so a wrapper that is a file package reports it
        // absent.
        return !pkg.isFilePackage();
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return element instanceof PackageWrapper;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return element instanceof PackageWrapper;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DirectoryPackageProperty());
    }
}
