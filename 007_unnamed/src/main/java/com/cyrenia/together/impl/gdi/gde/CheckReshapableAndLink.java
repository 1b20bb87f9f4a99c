package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.CheckReshapable;

/** Accepts reshapable items and links. */
public class CheckReshapableAndLink extends CheckReshapable {
}
