package unnamed;

import com.cyrenia.openapi.sci.SciMember;

/**
 * Gives "$indexedGetter", the unique name of the indexed getter of a bean property member.
 */
public class IndexedGetterUniqueNameProvider extends BeanMemberUniqueNameProvider {

    public String getPropertyName() {
        return "$indexedGetter";
    }

    public SciMember getPart(AbstractPropertyMember member) {
        return (SciMember) member.getIndexedGetter();
    }
}
