package com.cyrenia.openapi.util.ui;

/**
 * SKELETON LayeredIcon.
 */
public class LayeredIcon {
}
