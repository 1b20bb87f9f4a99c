package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON TableUtil.
 */
public abstract class TableUtil {
}
