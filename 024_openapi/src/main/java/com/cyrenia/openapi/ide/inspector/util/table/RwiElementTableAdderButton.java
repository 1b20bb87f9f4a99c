package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON RwiElementTableAdderButton.
 */
public abstract class RwiElementTableAdderButton {
}
