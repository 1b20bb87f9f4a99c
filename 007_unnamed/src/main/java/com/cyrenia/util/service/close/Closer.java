/*
 * Contract for an object that can be closed, with an enabled check and property change listener
 * registration.
 */
package com.cyrenia.util.service.close;

import java.beans.PropertyChangeListener;

public interface Closer
{
  public void addPropertyChangeListener(PropertyChangeListener listener);
	public void close();
	public boolean isCloseEnabled();
	public void removePropertyChangeListener(PropertyChangeListener listener);
}
