package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.util.Vector;

/**
 * An inspector component that shows the members of the selected node (or of the node
 * of the selected member), one property set per member.
 */
public abstract class RwiMembersComponent extends RwiElementsComponent {

    public RwiMembersComponent(IdeContext context) {
        super(context);
    }

    /**
     * Returns the node whose members are shown: the one selected node, or the node of
     * the one selected member.
     * @return the node, or null when the selection is not one node or member
     */
    public RwiNode getMemberContainingNode() {
        RwiElement[] elements = RwiElementsUtil.getRwiElements(myContext);
        if (elements.length != 1) {
            return null;
        }
        if (elements[0] instanceof RwiNode) {
            return (RwiNode) elements[0];
        }
        if (elements[0] instanceof RwiMember) {
            return ((RwiMember) elements[0]).getContainingNode();
        }
        return null;
    }

    /**
     * The candidates are the members of the node.
     */
    public RwiElement[] getCandidatesToAdd() {
        RwiNode node = getMemberContainingNode();
        if (node == null) {
            return new RwiElement[0];
        }
        Vector members = new Vector();
        RwiMemberEnumeration enumeration = node.members();
        while (enumeration.hasMoreElements()) {
            members.addElement(enumeration.nextRwiMember());
        }
        RwiElement[] result = new RwiElement[members.size()];
        members.copyInto(result);
        return result;
    }
}
