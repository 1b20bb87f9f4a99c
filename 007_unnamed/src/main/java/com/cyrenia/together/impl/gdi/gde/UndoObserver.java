/*
 * Receives undo-buffer availability and node position changes made during reshaping.
 */
package com.cyrenia.together.impl.gdi.gde;

public interface UndoObserver
{
  void undoBufferAvailable(boolean flag);

  void startReshaping();

  void positionChanged(DiagramNode node);

  void finishReshaping();
}
