package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLMember;

/**
 * Enumeration of members. The typed next method and nextElement advance the same cursor.
 */
public interface UMLMemberEnumeration extends UMLElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLMember</tt>.
     *
     * @return UMLMember
     */
    UMLMember nextUMLMember();
}
