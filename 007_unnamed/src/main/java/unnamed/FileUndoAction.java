package unnamed;

/**
 * An undoable file operation.
 */
public interface FileUndoAction {
  /**
   * Used to tell whether the action holds enough data for undo to work.
   */
  boolean isValid();
  /**
   * Gives the number of bytes kept in memory, or 0 when no content is held.
   */
  long getSize();
  void undo();
}
