package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;

import java.util.Enumeration;

/**
 * The RWI node of a class whose model type is "node" (a class the design shows as a node that
 * holds other classes): a class node whose class is the container classes are moved into.
 */
public class NodeElement extends ClassWrapper {
    public NodeElement(SciClass sciClass) {
        super(sciClass);
    }

    /** The class itself, as the container of the classes placed on this node. */
    public SciContainer getSciContainer() {
        return getSciClass();
    }

    /** A design node takes members of the kinds its diagram's model allows (ClassWrapper's are code kinds). */
    public boolean canCreateMember(String kind) {
        return kind != null && !isReadOnly() && ((DiagramModel) RwiModelAccess.getModel()).addNamedToContainer(kind, this);
    }

    /** A member is a design class nested in the node, tagged with its kind as PackageWrapper.createNode tags a node. */
    public RwiMember createMember(String kind) {
        if (!canCreateMember(kind))
            return null;
        SciClass member = SciModelAccess.getModel().getFactory("design").newClass();
        member.setName("member");
        member.getTagList().setTagValue("shapeType", kind);
        member.getTagList().setTagValue("__modelType", "member");
        member = (SciClass) getSciClass().paste(member, null, true);
        return member == null ? null : (RwiMember) DiagramModel.getMemberWrapper(member);
    }

    /** The nested classes of model type "member". */
    public RwiMemberEnumeration members() {
        return new MemberEnumeration(getSciClass());
    }

    /** Its members and subnodes, the nested design classes (NodeWrapper's would be code members). */
    public RwiElementEnumeration elements() {
        final Enumeration elements = new SequenceEnumeration(members(), subnodes());
        return new RwiElementEnumeration() {
            public boolean hasMoreElements() {
                return elements.hasMoreElements();
            }

            public Object nextElement() {
                return elements.nextElement();
            }

            public RwiElement nextRwiElement() {
                return (RwiElement) elements.nextElement();
            }
        };
    }
}
