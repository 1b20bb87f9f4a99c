package com.cyrenia.together.impl.gdi.gde;

import java.awt.Point;

/**
 * Accepts the items of diagram nodes that contain a point; links are not nodes to attach to.
 */
public class DiagramNodeContainsPoint extends CheckPointForFocusedSelection {
    public DiagramNodeContainsPoint(Point point) {
        super(point);
    }
}
