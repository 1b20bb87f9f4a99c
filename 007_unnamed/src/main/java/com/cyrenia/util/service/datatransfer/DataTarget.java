/*
 * Paste-side contract: an availability check, the paste action and property change listener
 * registration.
 */
package com.cyrenia.util.service.datatransfer;

import java.beans.PropertyChangeListener;

public interface DataTarget
{
  void addPropertyChangeListener(PropertyChangeListener listener);

  boolean isPasteAvailable();

  void paste();

  void removePropertyChangeListener(PropertyChangeListener listener);
}
