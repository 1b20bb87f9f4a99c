package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SwingBooleanEditor.
 */
public class SwingBooleanEditor {
}
