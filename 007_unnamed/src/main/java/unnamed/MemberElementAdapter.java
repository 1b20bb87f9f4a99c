package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.sci.SciMember;

/**
 * Base of the design model's members (the attributes and operations shown on a class node): an
 * RWI member over a member of the code model, named and renamed through it.
 */
public abstract class MemberElementAdapter extends ElementWrapper implements RwiMember, DesignNode {
    public SciMember member;

    public MemberElementAdapter(SciMember member) {
        this.member = member;
    }

    /** The code model member this element stands for. */
    public SciMember getMember() {
        return member;
    }

    public Object getValue() {
        return member;
    }

    public Object accept(RwiVisitor visitor) {
        return visitor.visitMember(this);
    }

    /** The node of the class that holds the member. */
    public RwiNode getContainingNode() {
        Object node = DiagramModel.getNodeWrapper(member.getContainingClass());
        return node instanceof RwiNode ? (RwiNode)node : null;
    }

    /** A link to a design element (an operation's hyperlink to its diagram) is made by that element, as a class's is. */
    public RwiLink createOutgoingLinkDefault(String linkKindId, RwiElement target) {
        return "design".equals(ModelPartUtil.getPartName(target)) ? ((ModelPartUtil) target).createLink(linkKindId, this) : null;
    }

    public boolean canSetName(String name) {
        return member.canSetName(name);
    }

    public void setName(String name) {
        member.setName(name);
    }
}
