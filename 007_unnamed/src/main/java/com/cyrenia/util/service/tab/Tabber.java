package com.cyrenia.util.service.tab;

import java.beans.PropertyChangeListener;

/**
 * Contract for moving to the next or previous tab, with an availability check for each direction
 * and property change listener registration.
 */
public interface Tabber
{
  void addPropertyChangeListener(PropertyChangeListener listener);

  boolean isNextTabAvailable();

  boolean isPreviousTabAvailable();

  void nextTab();

  void previousTab();

  void removePropertyChangeListener(PropertyChangeListener listener);
}
