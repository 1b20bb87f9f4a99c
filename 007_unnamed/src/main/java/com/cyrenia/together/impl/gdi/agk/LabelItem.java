package com.cyrenia.together.impl.gdi.agk;

/** Item that shows a line of text. */
public abstract class LabelItem extends BasicItem {
}
