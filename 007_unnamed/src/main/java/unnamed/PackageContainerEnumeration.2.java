package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;

/**
 * Yields subpackages, then diagrams, then nodes, in that fixed order. Building it calls
 * subpackages() and diagrams(), which may create the default diagram.
 */
public class PackageContainerEnumeration extends SequenceEnumeration implements RwiContainerEnumeration
{
    public PackageContainerEnumeration(RwiPackage pack){
        super(new SequenceEnumeration(pack.subpackages(), pack.diagrams()), pack.nodes());
    }

    public RwiContainer nextRwiContainer() {
        return (RwiContainer) nextElement();
    }

    public RwiElement nextRwiElement() {
        return (RwiElement) nextElement();
    }
}
