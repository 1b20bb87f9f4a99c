package com.cyrenia.openapi.uml;

/**
 * The UMLSignal class defines a kind of classifier whose instances are
 * communications between instances in the system. Its only distinguishing
 * characteristic is that it is instantaneous, that is, it does not take time to complete.
 */
public interface UMLSignal extends UMLGeneralizableElement {
}
