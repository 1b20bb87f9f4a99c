package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;

/**
 * The design model's wrapper of a class that stands for a member of another element (model type
 * "member"): the diagram model keeps it as the class's user data.
 */
public class MemberClassElement extends ElementWrapper implements RwiMember, MemberWrapper, DesignNode {
    public SciClass memberClass;

    public MemberClassElement(SciClass memberClass) {
        super(memberClass);
        this.memberClass = memberClass;
    }

    public SciClass getSciClass() {
        return memberClass;
    }

    public Object accept(RwiVisitor visitor) {
        return visitor.visitMember(this);
    }

    /** The node of the class the member class is nested in, or null. */
    public RwiNode getContainingNode() {
        Object node = DiagramModel.wrapObject(memberClass.getContainingClass());
        return node instanceof RwiNode ? (RwiNode) node : null;
    }

    public String getUniqueName() {
        return ((SciElement) memberClass).getUniqueName();
    }

    /** The member's name is its class's "name" tag. */
    public boolean canSetName(String name) {
        return memberClass.getTagList().canSetTagValue("name");
    }

    public void setName(String name) {
        if (canSetName(name))
            memberClass.getTagList().setTagValue("name", name);
    }

    public String toString() {
        return memberClass.getName();
    }
}
