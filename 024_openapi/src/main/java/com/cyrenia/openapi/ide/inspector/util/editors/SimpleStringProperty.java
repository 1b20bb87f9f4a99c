package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON SimpleStringProperty.
 */
public class SimpleStringProperty {
}
