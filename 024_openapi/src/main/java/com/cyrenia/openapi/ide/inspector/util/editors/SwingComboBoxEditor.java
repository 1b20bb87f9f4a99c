package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SwingComboBoxEditor.
 */
public class SwingComboBoxEditor {
}
