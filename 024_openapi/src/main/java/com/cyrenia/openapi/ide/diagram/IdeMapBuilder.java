package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeMapBuilder.
 */
public interface IdeMapBuilder {
}
