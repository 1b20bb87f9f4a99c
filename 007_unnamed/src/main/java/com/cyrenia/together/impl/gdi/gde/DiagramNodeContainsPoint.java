package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;

/** Accepts items of diagram nodes that contain a point. */
public class DiagramNodeContainsPoint extends CheckItemCondition {
}
