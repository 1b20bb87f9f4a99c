package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.service.sci.SciModelChange;

/**
 * The packages of a model change that lie directly in one package: the selector picks the kind
 * of change (added, deleted, ...) and wraps each package as an RWI element; only those whose
 * parent package is the given one are enumerated.
 */
public class FilteredPackageEnumeration implements RwiPackageEnumeration {
    public SciPackage parent;
    public PackageChangeSelector selector;
    public SciObjectEnumeration candidates;
    public RwiPackage next;

    public FilteredPackageEnumeration(SciModelChange change, RwiPackage rwipackage, PackageChangeSelector selector) {
        this.selector = selector;
        this.parent = rwipackage instanceof PackageWrapper ? ((PackageWrapper) rwipackage).getModelPackage() : null;
        this.candidates = selector.selectPackages(change, parent);
        advance();
    }

    private void advance() {
        next = null;
        while (next == null && candidates != null && candidates.hasMoreElements()) {
            SciObject candidate = candidates.nextSciObject();
            if (!(candidate instanceof SciPackage) || ((SciPackage) candidate).getParentPackage() != parent)
                continue;
            RwiElement element = selector.toElement(candidate);
            if (element instanceof RwiPackage)
                next = (RwiPackage) element;
        }
    }

    public boolean hasMoreElements() {
        return next != null;
    }

    public Object nextElement() {
        return nextRwiPackage();
    }

    public RwiElement nextRwiElement() {
        return nextRwiPackage();
    }

    public RwiContainer nextRwiContainer() {
        return nextRwiPackage();
    }

    public RwiPackage nextRwiPackage() {
        RwiPackage result = next;
        advance();
        return result;
    }
}
