package unnamed;

import com.cyrenia.openapi.sci.SciMember;

/**
 * Gives "$getter", the unique name of the getter of a bean property member.
 */
public class GetterUniqueNameProvider extends BeanMemberUniqueNameProvider {

    public String getPropertyName() {
        return "$getter";
    }

    public SciMember getPart(AbstractPropertyMember member) {
        return (SciMember) member.getGetter();
    }
}
