package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLSyncbar</tt> interface is a pseudo-state corresponding to a
 * vertical bar in a state diagram. The transitions into a syncbar are the
 * same as those leaving a state. Each transition leaving a syncbar
 * must have the same set of send clauses. The transition leaving a syncbar are
 * the same as those entering a state.
 *
 * @see UMLState
 */
public interface UMLSyncbar extends UMLState {
}
