package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON AbstractCellEditor.
 */
public abstract class AbstractCellEditor {
}
