/*
 * Contract for a delete action, supplying a display string, an availability check and property
 * change listener registration.
 */
package com.cyrenia.util.service.delete;

import java.beans.PropertyChangeListener;

public interface Deleter
{
  void addPropertyChangeListener(PropertyChangeListener listener);

  void delete();

  String getDeletePresentationString();

  boolean isDeleteAvailable();

  void removePropertyChangeListener(PropertyChangeListener listener);
}
