/*
 * Property change listener that is also told when its sender enters or leaves batch mode.
 */
package com.cyrenia.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public interface BatchPropertyChangeListener extends PropertyChangeListener
{
  public void batchModeEntered(PropertyChangeEvent evt);
  public void batchModeLeft(PropertyChangeEvent evt);
}
