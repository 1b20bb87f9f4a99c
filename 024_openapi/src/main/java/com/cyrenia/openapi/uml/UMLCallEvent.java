package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLCallEvent</tt> interface is the event of an operation being called.
 */
public interface UMLCallEvent extends UMLEvent {
}
