package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON NumberDocument.
 */
public class NumberDocument {
}
