/*
 * Gives event set members a readable "$shapeType" property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class OperationShapeTypeProvider extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap member) {
        // Every event set gets the same static EventSetPair label, regardless of its operations.
        return EventSetPair.eventSetLabel;
    }

    public String getPropertyName() {
        return "$shapeType";
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
