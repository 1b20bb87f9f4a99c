/*
 * Gives event set members a readable "$readOnly" property whose value is read from their
 * containing node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class OperationReadOnlyProvider extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap member) {
        // The member must also be an RwiMember for this cast; the container's "$readOnly" value is
        // passed through unchanged, so all event sets of one node agree.
        RwiPropertyMap container = (RwiPropertyMap) ((RwiMember) member).getContainingNode();
        return container.getProperty("$readOnly");
    }

    public String getPropertyName() {
        return "$readOnly";
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
