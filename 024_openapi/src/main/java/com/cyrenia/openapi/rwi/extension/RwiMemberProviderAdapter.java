package com.cyrenia.openapi.rwi.extension;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

/**
 * Base for member providers: adds no members, so a node keeps only its own ones.
 * Subclasses override what they add.
 */
public abstract class RwiMemberProviderAdapter implements RwiMemberProvider {

    public RwiMemberEnumeration members(RwiNode node) {
        return new RwiMemberEnumeration() {
            public boolean hasMoreElements() {
                return false;
            }

            public Object nextElement() {
                return nextRwiMember();
            }

            public RwiElement nextRwiElement() {
                return nextRwiMember();
            }

            public RwiMember nextRwiMember() {
                throw new java.util.NoSuchElementException();
            }
        };
    }

    /**
     * Knows no member by name.
     */
    public RwiMember findMember(String uniqueName) {
        return null;
    }

    /**
     * Made no member.
     */
    public boolean isMemberProvided(RwiMember member) {
        return false;
    }
}
