package com.cyrenia.patches;

/**
 * A drawing surface that is not itself the component shown: it paints into the content
 * component of the scroller it lies in.
 */
public interface PseudoComponent {
}
