package com.cyrenia.openapi.ide.undo;

/**
 * SKELETON IdeUndoManager.
 */
public interface IdeUndoManager {
}
