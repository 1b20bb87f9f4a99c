/*
 * Contract for a copy and cut provider, with an availability check for each action and property
 * change listener registration.
 */
package com.cyrenia.util.service.datatransfer;

import java.beans.PropertyChangeListener;

public interface DataSource
{
  void addPropertyChangeListener(PropertyChangeListener listener);

  void copy();

  void cut();

  boolean isCopyAvailable();

  boolean isCutAvailable();

  void removePropertyChangeListener(PropertyChangeListener listener);
}
