package com.cyrenia.openapi.util.ui;

/**
 * SKELETON IconSequence.
 */
public class IconSequence {
}
