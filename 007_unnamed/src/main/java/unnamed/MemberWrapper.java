package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;

/**
 * Marks the design model's wrapper of a class member (attribute or operation).
 * DiagramModel stores such a wrapper as the member's user data so that the same
 * wrapper is handed out again, and property providers test for it to decide
 * whether a property applies to a member.
 */
public interface MemberWrapper extends RwiMember {
}
