package com.cyrenia.openapi.util.ui;

/**
 * SKELETON RadioButtonGroup.
 */
public class RadioButtonGroup {
}
