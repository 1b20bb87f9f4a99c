/*
 * A member collection that also holds attributes, operations, named-node references and sub-nodes,
 * with add methods and matching getters.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Vector;

public interface NodeHolder extends MemberReferenceCollection {
    void addAttribute(RwiMember node);

    void addOperation(RwiMember node);

    void addReference(NamedNodeRef node);

    void addSubNode(RwiNode node);

    Vector getAttributes();

    Vector getOperations();

    Vector getReferences();

    Vector getNodes();

}
