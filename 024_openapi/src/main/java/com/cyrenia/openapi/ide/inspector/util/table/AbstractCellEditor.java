package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * Base of the inspector's cell editors: keeps the cell editor listeners and tells
 * them when editing stops or is canceled (the JDK's AbstractCellEditor does the work).
 */
public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor {
}
