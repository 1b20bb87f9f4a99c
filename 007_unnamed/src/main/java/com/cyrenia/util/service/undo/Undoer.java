package com.cyrenia.util.service.undo;

import java.beans.PropertyChangeListener;

/**
 * Undo and redo contract: each action has an availability check and a display string, and property
 * change listeners can be registered on the implementor.
 */
public interface Undoer
{
  void addPropertyChangeListener(PropertyChangeListener listener);

  String getRedoPresentationString();

  String getUndoPresentationString();

  boolean isRedoAvailable();

  boolean isUndoAvailable();

  void redo();

  void removePropertyChangeListener(PropertyChangeListener listener);

  void undo();
}
