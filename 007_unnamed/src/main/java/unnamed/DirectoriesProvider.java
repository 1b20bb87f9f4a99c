/*
 * Provides the read-only enumerated "$directories" property for package wrappers, listing entries
 * from a VirtualFilePropertyEnumeration over the wrapped model package. EnumeratedPropertyProvider
 * derives the single value and the presence test from that enumeration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class DirectoriesProvider extends EnumeratedPropertyProvider
{
    public String getPropertyName() {
        return "$directories";
    }

    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof PackageWrapper;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return isApplicable(element);
    }

    /**
     * Other elements get null, which the base class reads as no property.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        if (element instanceof PackageWrapper)
            return new VirtualFilePropertyEnumeration(((PackageWrapper)element).getModelPackage());
        else
            return null;
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DirectoriesProvider());
    }
}
