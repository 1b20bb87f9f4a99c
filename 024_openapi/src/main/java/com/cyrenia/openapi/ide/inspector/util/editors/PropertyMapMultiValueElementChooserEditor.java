package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON PropertyMapMultiValueElementChooserEditor.
 */
public class PropertyMapMultiValueElementChooserEditor {
}
