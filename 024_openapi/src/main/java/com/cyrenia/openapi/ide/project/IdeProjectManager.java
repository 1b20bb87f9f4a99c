package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProjectManager.
 */
public interface IdeProjectManager {
}
