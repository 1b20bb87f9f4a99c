package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;

/** Accepts items that contain a point. */
public class CheckPointInItem extends CheckItemCondition {
}
