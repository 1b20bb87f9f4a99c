package com.cyrenia.together.impl.gdi.agk;

import java.awt.Point;

/**
 * Moves a point where a link meets an item onto the place the item wants links to end.
 */
public interface PointProjector {
    void processPoint(Point point);
}
