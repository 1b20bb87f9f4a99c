package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SingleElementChooserEditor.
 */
public class SingleElementChooserEditor {
}
