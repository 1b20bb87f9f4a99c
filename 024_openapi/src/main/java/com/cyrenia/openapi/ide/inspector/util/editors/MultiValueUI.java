package com.cyrenia.openapi.ide.inspector.util.editors;

/**
 * SKELETON MultiValueUI.
 */
public interface MultiValueUI {
}
