/*
 * Lets callers add and remove ActionContextStateListener objects; implementations decide how state
 * changes reach those listeners.
 */
package com.cyrenia.impl.actionSystem;

import com.cyrenia.impl.actionSystem.event.ActionContextStateListener;

public abstract interface ActionContextContainer
{
  public abstract void addActionContextStateListener(ActionContextStateListener listener);
  
  public abstract void removeActionContextStateListener(ActionContextStateListener listener);
}
