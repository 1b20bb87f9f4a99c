package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;

/** Link-end icon drawn as a polygon (arrow heads and the like). */
public class IconTriangle extends SimpleGraphic implements GraphIcon {
}
