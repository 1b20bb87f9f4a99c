package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SwingEnumEditor.
 */
public class SwingEnumEditor {
}
