package com.cyrenia.openapi.ide.undo;

/**
 * The undo manager of the IDE, obtained from <code>IdeAccess.getUndoManager()</code>.
 */
public interface IdeUndoManager {
}
