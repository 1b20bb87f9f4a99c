package com.cyrenia.together.impl.gdi.gde;

/** Icon that shows a text in a box. */
public class IconLabelBox extends IconLabel {
}
