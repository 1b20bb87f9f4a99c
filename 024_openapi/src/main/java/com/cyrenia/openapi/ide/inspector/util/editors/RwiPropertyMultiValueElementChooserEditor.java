package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON RwiPropertyMultiValueElementChooserEditor.
 */
public class RwiPropertyMultiValueElementChooserEditor {
}
