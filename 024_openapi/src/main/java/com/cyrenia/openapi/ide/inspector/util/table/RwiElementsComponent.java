package com.cyrenia.openapi.ide.inspector.util.table;

/**
 * SKELETON RwiElementsComponent.
 */
public abstract class RwiElementsComponent {
}
