package com.cyrenia.together.component.twl;

/**
 * The interface represents a node of a diagram.
 */
public interface TwlNode extends TwlElement {
}
