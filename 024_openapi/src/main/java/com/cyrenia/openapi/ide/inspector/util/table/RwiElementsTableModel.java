package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON RwiElementsTableModel.
 */
public class RwiElementsTableModel {
}
