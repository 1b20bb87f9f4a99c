package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

/**
 * The <tt>UMLMember</tt> interface is a member (attribute or operation) of a classifier.
 */
public interface UMLMember extends UMLElement {
    /**
     * Returns the declaration lines of this member.
     */
    UMLStringEnumeration declarationStrings();
    /**
     * Returns the classifier this member belongs to.
     */
    UMLClassifier getContainingClassifier();
    /**
     * Returns the modifiers of this member as text.
     */
    String getModifiers();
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
