/*
 * Installs itself as the ReferenceInfoFactory instance when constructed and returns a new
 * ReferenceInfoImpl from each createReferenceInfo call.
 */
package unnamed;

import com.cyrenia.together.service.refSearcher.ReferenceInfo;
import com.cyrenia.together.service.refSearcher.ReferenceInfoFactory;

public class DefaultReferenceInfoFactory extends ReferenceInfoFactory {
    public DefaultReferenceInfoFactory ()  {
        ReferenceInfoFactory.setInstance(this);
    }

    public ReferenceInfo createReferenceInfo () {
        return new ReferenceInfoImpl();
    }
}
