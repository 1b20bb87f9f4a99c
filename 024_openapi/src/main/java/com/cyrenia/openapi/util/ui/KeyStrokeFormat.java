package com.cyrenia.openapi.util.ui;

/**
 * SKELETON KeyStrokeFormat.
 */
public class KeyStrokeFormat {
}
