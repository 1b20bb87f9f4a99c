package com.cyrenia.together.impl.gdi.agk;

/** Focus marker drawn round the bounds of an item. */
public class RectangleFocused extends FocusedSelection {
}
