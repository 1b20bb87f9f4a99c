package com.cyrenia.together.service.layout;

import COM.objectspace.jgl.Array;

/**
 * Lays out nodes and links: sets the positions of the LayoutNodes and the points of the
 * LayoutLinks.
 */
public interface Layouter {
    void doLayout(Array nodes, Array links);
}
