package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SwingColorEditor.
 */
public class SwingColorEditor {
}
