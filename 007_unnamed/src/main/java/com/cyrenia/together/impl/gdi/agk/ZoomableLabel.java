package com.cyrenia.together.impl.gdi.agk;

/** Text label whose font follows the zoom of the view. */
public class ZoomableLabel extends LabelItem {
}
