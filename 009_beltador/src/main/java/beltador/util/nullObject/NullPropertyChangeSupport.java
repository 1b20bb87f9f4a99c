/*
 * Provides one shared PropertyChangeSupport whose add, remove and firePropertyChange(String,
 * Object, Object) do nothing, plus static helpers that swap it for a real support once a listener
 * is added. Owners hold the shared instance and must store what the add helper returns.
 */
package beltador.util.nullObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Shared PropertyChangeSupport that ignores all listeners and events.
 */
public class NullPropertyChangeSupport extends PropertyChangeSupport
{
  private NullPropertyChangeSupport()
  {
    super("unused object");
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
  }

  public static PropertyChangeSupport getInstance()
  {
    if (myInstance == null)
    {
      myInstance = new NullPropertyChangeSupport();
    }
    return myInstance;
  }

  public static PropertyChangeSupport addPropertyChangeListener(Object source,
    PropertyChangeSupport oldSupport, PropertyChangeListener listener)
  {
    PropertyChangeSupport result = oldSupport;
    // Identity test: only the shared instance is replaced, by a new support bound to source; any
    // other support just gets the listener.
    if (result == NullPropertyChangeSupport.getInstance())
    {
      result = new PropertyChangeSupport(source);
    }
    result.addPropertyChangeListener(listener);
    return result;
  }

  public static PropertyChangeSupport removePropertyChangeListener(Object source,
    PropertyChangeSupport oldSupport, PropertyChangeListener listener)
  {
    // On the shared instance this does nothing, and the same support is returned, so removing the
    // last listener never switches back.
    oldSupport.removePropertyChangeListener(listener);
    return oldSupport;
  }

  public static boolean isNull(PropertyChangeSupport support)
  {
    return getInstance() == support;
  }

  private static PropertyChangeSupport myInstance = new NullPropertyChangeSupport();
}
