package com.cyrenia.component.actionSystem.event;

import java.util.EventListener;

/**
 * Listener for actions processing
 */
public interface SelectionMonitorListener extends EventListener {
  /**
   * Invoked before action selection.
   */
  public void actionWillBecomeSelected(SelectionMonitorEvent evt);
  /**
   * Invoked after processing of the action has completed.
   */
  public void actionProcessingCompleted(SelectionMonitorEvent evt);
}
