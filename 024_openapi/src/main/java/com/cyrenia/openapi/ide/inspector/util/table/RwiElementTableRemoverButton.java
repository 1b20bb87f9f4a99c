package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON RwiElementTableRemoverButton.
 */
public class RwiElementTableRemoverButton {
}
