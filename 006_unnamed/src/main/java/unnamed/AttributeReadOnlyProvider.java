/*
 * Gives bean property members a readable "$readOnly" property whose value is read from their
 * containing node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeReadOnlyProvider extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap member) {
        // The member must also be an RwiMember for this cast; the container's "$readOnly" value is
        // passed through unchanged, so all members of one node report the same value.
        RwiPropertyMap container = (RwiPropertyMap) ((RwiMember) member).getContainingNode();
        return container.getProperty("$readOnly");
    }

    public String getPropertyName() {
        return "$readOnly";
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractPropertyMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
