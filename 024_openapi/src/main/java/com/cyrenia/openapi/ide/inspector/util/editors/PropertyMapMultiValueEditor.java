package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON PropertyMapMultiValueEditor.
 */
public class PropertyMapMultiValueEditor {
}
