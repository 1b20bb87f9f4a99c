package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;

import java.util.Vector;

/**
 * Yields subpackages, then diagrams, then nodes, in that fixed order. Building it calls
 * subpackages() and diagrams(), which may create the default diagram.
 * Built over Sci objects instead, it yields package wrappers, skipping non-packages and packages
 * with no wrapper.
 */
public class PackageContainerEnumeration extends SequenceEnumeration implements RwiContainerEnumeration, RwiPackageEnumeration {

    public PackageContainerEnumeration(RwiPackage pack){
        super(new SequenceEnumeration(pack.subpackages(), pack.diagrams()), pack.nodes());
    }

    public PackageContainerEnumeration(SciObjectEnumeration aSciObjectEnumeration) {
        super(packagesOf(aSciObjectEnumeration), new Vector().elements());
    }

    public static ObjectContainerEnumeration packagesOf(SciObjectEnumeration aSciObjectEnumeration) {
        ObjectContainerEnumeration packages = new ObjectContainerEnumeration() {
            public RwiElement toElement(SciObject aSciObject) {
                if (!(aSciObject instanceof SciPackage)) return null;
                return DiagramModel.getPackageWrapper((SciPackage)aSciObject);
            }
        };
        // Must run before use, since it primes the first pending element.
        packages.start(aSciObjectEnumeration);
        return packages;
    }

    public RwiContainer nextRwiContainer() {
        return (RwiContainer) nextElement();
    }

    public RwiElement nextRwiElement() {
        return (RwiElement) nextElement();
    }

    public RwiPackage nextRwiPackage() {
        return (RwiPackage) nextElement();
    }
}
