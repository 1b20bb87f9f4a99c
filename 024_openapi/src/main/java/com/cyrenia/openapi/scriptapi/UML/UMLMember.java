package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

/**
 * Script-API view of a member (attribute or operation).
 */
public interface UMLMember extends UMLElement {
    /**
     * Returns the class this member belongs to.
     */
    UMLClass getContainingClass();
    /**
     * Returns the declaration lines of this member.
     */
    UMLStringEnumeration getDeclarationStrings();
    /**
     * Returns the type of this member.
     */
    UMLType getType();
    /**
     * Returns the type of this member as written.
     */
    String getTypeExpression();
    /**
     * Determines whether this member is an attribute.
     */
    boolean isAttribute();
    /**
     * Determines whether this member is const.
     */
    boolean isConst();
    /**
     * Determines whether this member is final.
     */
    boolean isFinal();
    /**
     * Determines whether this member is a friend.
     */
    boolean isFriend();
    /**
     * Determines whether this member is an operation.
     */
    boolean isOperation();
    /**
     * Determines whether this member is private.
     */
    boolean isPrivate();
    /**
     * Determines whether this member is protected.
     */
    boolean isProtected();
    /**
     * Determines whether this member is public.
     */
    boolean isPublic();
    /**
     * Determines whether this member is static.
     */
    boolean isStatic();
}
