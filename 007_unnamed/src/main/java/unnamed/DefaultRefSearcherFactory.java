/*
 * Returns a new RefSearcherImpl over the given model Vector, start package and reference info for
 * each createRefSearcher call.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.refSearcher.RefSearcher;
import com.cyrenia.together.service.refSearcher.RefSearcherFactory;
import com.cyrenia.together.service.refSearcher.ReferenceInfo;

import java.util.Vector;

public class DefaultRefSearcherFactory extends RefSearcherFactory {
    public DefaultRefSearcherFactory () {
        // The constructor installs this object as the RefSearcherFactory instance.
        RefSearcherFactory.setInstance(this);
    }

    public RefSearcher createRefSearcher (Vector model, RwiPackage start,
            ReferenceInfo refInfo) {
        return new RefSearcherImpl(model, start, refInfo);
    }
}
