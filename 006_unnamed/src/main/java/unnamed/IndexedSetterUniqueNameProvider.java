package unnamed;

import com.cyrenia.openapi.sci.SciMember;

/**
 * Gives "$indexedSetter", the unique name of the indexed setter of a bean property member.
 */
public class IndexedSetterUniqueNameProvider extends BeanMemberUniqueNameProvider {

    public String getPropertyName() {
        return "$indexedSetter";
    }

    public SciMember getPart(AbstractPropertyMember member) {
        return (SciMember) member.getIndexedSetter();
    }
}
