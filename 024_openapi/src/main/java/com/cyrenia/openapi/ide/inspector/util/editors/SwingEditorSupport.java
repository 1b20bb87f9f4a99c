package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SwingEditorSupport.
 */
public abstract class SwingEditorSupport {
}
