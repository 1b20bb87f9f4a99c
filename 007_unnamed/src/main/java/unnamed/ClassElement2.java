package unnamed;

import com.cyrenia.openapi.sci.SciClass;

/**
 * The design model's wrapper of a class that stands for a member of another element (model type
 * "member"): the diagram model keeps it as the class's user data.
 */
public class ClassElement2 implements MemberWrapper, DesignNode {
    public SciClass memberClass;

    public ClassElement2(SciClass memberClass) {
        this.memberClass = memberClass;
    }

    public SciClass getSciClass() {
        return memberClass;
    }

    public String toString() {
        return memberClass.getName();
    }
}
