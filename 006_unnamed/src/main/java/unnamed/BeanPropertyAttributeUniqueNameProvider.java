package unnamed;

import com.cyrenia.openapi.sci.SciMember;

/**
 * Gives "$attribute", the unique name of the field of a bean property member.
 */
public class BeanPropertyAttributeUniqueNameProvider extends BeanMemberUniqueNameProvider {

    public String getPropertyName() {
        return "$attribute";
    }

    public SciMember getPart(AbstractPropertyMember member) {
        return (SciMember) member.getAttribute();
    }
}
