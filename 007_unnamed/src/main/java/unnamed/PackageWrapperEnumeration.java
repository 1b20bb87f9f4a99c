package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

/**
 * The RWI packages that wrap the packages of a SCI package enumeration (a changed-packages list
 * of a model change); packages without a wrapper are skipped.
 */
public class PackageWrapperEnumeration extends RwiPackageEnumerations {
    public RwiPackageEnumeration packages;

    public PackageWrapperEnumeration(SciPackageEnumeration sciPackages) {
        packages = RwiPackageEnumerations.fromSciPackages(sciPackages);
    }

    public boolean hasMoreElements() {
        return packages.hasMoreElements();
    }

    public RwiPackage nextRwiPackage() {
        return packages.nextRwiPackage();
    }
}
