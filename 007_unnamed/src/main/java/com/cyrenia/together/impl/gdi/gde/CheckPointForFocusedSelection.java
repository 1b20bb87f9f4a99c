package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckItemCondition;

/** Accepts items whose focus marker contains a point. */
public class CheckPointForFocusedSelection extends CheckItemCondition {
}
