package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;

/**
 * Base of the read-only properties that give the unique name of one part (getter, setter, field,
 * indexed getter or indexed setter) of a bean property member, as AdderNameProvider does for an
 * event set; the property is absent while the part is missing.
 */
public abstract class BeanMemberUniqueNameProvider extends RwiPropertyProviderAdapter {

    public abstract SciMember getPart(AbstractPropertyMember member);

    public String getProperty(RwiPropertyMap member) {
        SciMember part = getPart((AbstractPropertyMember) member);
        return part == null ? null : ((SciElement) part).getUniqueName();
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractPropertyMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }
}
