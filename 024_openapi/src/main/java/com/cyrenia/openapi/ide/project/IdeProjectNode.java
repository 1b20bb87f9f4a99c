package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProjectNode.
 */
public interface IdeProjectNode {
}
