package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON RwiPropertyMultiValueTableEditor.
 */
public class RwiPropertyMultiValueTableEditor {
}
