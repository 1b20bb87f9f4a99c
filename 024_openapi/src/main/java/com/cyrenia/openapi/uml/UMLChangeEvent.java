package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLChangeEvent</tt> interface is the event of a condition becoming true.
 */
public interface UMLChangeEvent extends UMLEvent {
}
