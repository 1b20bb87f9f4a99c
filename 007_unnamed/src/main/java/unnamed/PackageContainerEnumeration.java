package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;

/**
 * Yields package wrappers, skipping non-packages and packages with no wrapper.
 */
public class PackageContainerEnumeration extends ObjectContainerEnumeration implements RwiPackageEnumeration {

    public PackageContainerEnumeration(SciObjectEnumeration aSciObjectEnumeration) {
        super();
        // Must run before use, since it primes the first pending element.
        start(aSciObjectEnumeration);
    }
    
    public RwiElement toElement(SciObject aSciObject) {
        if (!(aSciObject instanceof SciPackage)) return null;
        return DiagramModel.getPackageWrapper((SciPackage)aSciObject);
    }

    public RwiPackage nextRwiPackage() {
        return (RwiPackage)super.nextElement();
    }

}
