package com.cyrenia.together.impl.gdi.gde.sequence;

/** Track segment that holds the outgoing messages of an activation. */
public class TrackSegmentForOutgoing extends TrackSegment {
}
