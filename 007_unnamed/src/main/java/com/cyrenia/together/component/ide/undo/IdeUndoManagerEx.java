package com.cyrenia.together.component.ide.undo;

import com.cyrenia.openapi.ide.undo.IdeUndoManager;

/** Defines an extended IDE undo manager.
 * 
 * @see com.cyrenia.openapi.ide.undo.IdeUndoManager
 * 
 */
public interface IdeUndoManagerEx extends IdeUndoManager {

    /**
     * Registers an IDE change service.
     * 
     * @param        changeService the service to be registered.
     * 
     * @see        com.cyrenia.openapi.ide.undo.IdeUndoManager
     */
    void registerChangeService(IdeChangeService changeService);

    /**
     * Stops current undo process.
     * 
     * @see        com.cyrenia.openapi.ide.undo.IdeUndoManager
     */
    void stopUndo();

	/**
	 * Returns the occupied byte size of the given change.
     *
	 * @param change the specified change
	 * @return the occupied byte size of the given change.
	 * @see com.cyrenia.together.component.ide.undo.IdeChangeService#getOccupiedByteSize(Object)
	 */
    long getOccupiedByteSize(Object change);
}
