package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLERAttribute</tt> interface is an attribute of an entity of an entity relationship
 * diagram.
 */
public interface UMLERAttribute extends UMLMember {
}
