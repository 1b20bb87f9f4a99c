package com.cyrenia.together.component.ide.undo;

/**
 * Defines an IDE change service.
 * 
 * 
 */
public interface IdeChangeService {

    /**
     * Asks whether this service is able to undo the given change, which may come from this service
     * or from another one.
     */
    boolean canUndo(Object change);

    /**
     * Reverts the given change.
     */
    void undo(Object change);

    /**
     * Determines if this change is essential - should be kept inside a group
     * of changes or not. If this is the only change, still the same service
     * may be pushed further:
     * <ul>
     *     <li>If this change is essential, lets the other service to decide if it can undo it.</li>
     *     <li>If the change is not essential, the other service should not be able to process it.</li>
     * </ul>
     * @param change the change - created in this service or outside.
     * @return true if the change is essential.
     */
    boolean isEssential(Object change);

    /**
     * Starts recording a change.
     */
    void start();

    /**
     * Finishes recording and returns the recorded change.
     *
     * @return the recorded change.
     */
    Object end();

	/**
	 * Returns the occupied byte size of the given change.
     *
	 * @param change the specified change
	 * @return the occupied byte size of the given change.
	 */
	long getOccupiedByteSize(Object change);
}
