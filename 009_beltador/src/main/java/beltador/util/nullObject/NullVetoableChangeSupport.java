/*
 * Provides one shared VetoableChangeSupport whose add, remove and fireVetoableChange(String,
 * Object, Object) do nothing, so calling it never vetoes; static helpers replace it with a real
 * support bound to the source when the first listener arrives.
 */
package beltador.util.nullObject;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Shared VetoableChangeSupport that ignores all listeners and events.
 */
public class NullVetoableChangeSupport extends VetoableChangeSupport
{
  private NullVetoableChangeSupport()
  {
    super("unused object");
  }

  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener)
  {
  }

  public void fireVetoableChange(String propertyName, Object oldValue, Object newValue)
    throws PropertyVetoException
  {
  }

  public static VetoableChangeSupport getInstance()
  {
    if (myInstance == null)
    {
      myInstance = new NullVetoableChangeSupport();
    }
    return myInstance;
  }

  public static VetoableChangeSupport addVetoableChangeListener(Object source,
    VetoableChangeSupport oldSupport, VetoableChangeListener listener)
  {
    VetoableChangeSupport result = oldSupport;
    // Compared by identity; the caller must keep the returned support, since for the shared
    // instance it is a new object.
    if (result == NullVetoableChangeSupport.getInstance())
    {
      result = new VetoableChangeSupport(source);
    }
    result.addVetoableChangeListener(listener);
    return result;
  }

  public static VetoableChangeSupport removeVetoableChangeListener(Object source,
    VetoableChangeSupport oldSupport, VetoableChangeListener listener)
  {
    // Returns oldSupport unchanged even when it has no listeners left, so isNull stays false after
    // a real support has been created.
    oldSupport.removeVetoableChangeListener(listener);
    return oldSupport;
  }

  public static boolean isNull(VetoableChangeSupport support)
  {
    return support == getInstance();
  }

  private static VetoableChangeSupport myInstance = new NullVetoableChangeSupport();
}
