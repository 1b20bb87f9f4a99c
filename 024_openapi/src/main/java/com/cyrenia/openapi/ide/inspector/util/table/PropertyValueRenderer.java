package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON PropertyValueRenderer.
 */
public class PropertyValueRenderer {
}
