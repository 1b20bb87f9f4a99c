package unnamed;

import com.cyrenia.openapi.sci.SciMember;

/**
 * Gives "$setter", the unique name of the setter of a bean property member.
 */
public class SetterUniqueNameProvider extends BeanMemberUniqueNameProvider {

    public String getPropertyName() {
        return "$setter";
    }

    public SciMember getPart(AbstractPropertyMember member) {
        return (SciMember) member.getSetter();
    }
}
