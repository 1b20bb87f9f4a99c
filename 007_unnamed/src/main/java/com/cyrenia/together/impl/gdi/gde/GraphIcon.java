package com.cyrenia.together.impl.gdi.gde;

/** Item that is placed as an icon on a link. */
public interface GraphIcon {
}
