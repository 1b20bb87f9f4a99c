/*
 * Enumerates the members of a diagram node reference's node, pairing each with that same reference
 * as an RwiMemberReferenceImpl.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;

public class NodeMemberReferenceEnumeration implements RwiMemberReferenceEnumeration {

    public DiagramNodeReference source;
    public RwiMemberEnumeration memberEnumeration = null;
    
    public NodeMemberReferenceEnumeration(DiagramNodeReference aSource) {
        source = aSource;
        RwiNode node = aSource.getNode();
        // With no node, memberEnumeration stays null and the enumeration is empty;
        // nextRwiMemberReference then returns null instead of throwing.
        if (node != null) {
            memberEnumeration = node.members();
        }
    }

    public boolean hasMoreElements() {
        if (memberEnumeration == null) {
            return false;
        } else {
            return memberEnumeration.hasMoreElements();
        }
    }
    
    public Object nextElement() {
        return nextRwiMemberReference();
    }

    public RwiMemberReference nextRwiMemberReference() {
        if (memberEnumeration == null) {
            return null; 
        } else {
            RwiMember member = memberEnumeration.nextRwiMember();
            // A null member yields null rather than a reference wrapping nothing.
            if (member == null) return null;
            return new RwiMemberReferenceImpl(member, source);
        }
    }

    public RwiReference nextRwiReference() {
        return nextRwiMemberReference();
    }

}
