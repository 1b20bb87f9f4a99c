package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProjectAdapter.
 */
public abstract class IdeProjectAdapter {
}
