package com.cyrenia.together.impl.gdi.agk;

/** Projects a point onto the outline of an item (where links meet it). */
public interface PointProjector {
}
