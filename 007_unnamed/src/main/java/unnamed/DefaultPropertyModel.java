/*
 * Holds one named property value with a display name, the flags read-only, enabled, modified and
 * correct, and a side table of extra key-value pairs, and tells PropertyChangeListeners when name,
 * display name, value or a flag changes. Each setter saves the old value, assigns the new one,
 * then calls firePropertyChange, which passes the event to the PropertyChangeSupport made in the
 * constructor. After dispose, support is null, so adding or removing listeners and firing do
 * nothing. The side table is created on the first non-null putProperty.
 */
package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultPropertyModel implements PropertyModel 
//======================================================
  {

  
  
  public String name;
  public String uiName;
  public Object value;
  public boolean readOnly,
                 enabled,
                 modified,
                 correct;
  /**
   * Stays null until putProperty stores a non-null value; getProperty and dispose handle the null
   * table.
   */
  public Hashtable properties = null;
  /**
   * Set in the constructor and cleared by dispose; every use checks it for null first.
   */
  public PropertyChangeSupport support;
 

//-----------------------

  public DefaultPropertyModel()
  //---------------------------
    {
    // No name, display name or value; writable and enabled.
    this(null, null, null, false, true);
    }
  

//-----------------------

  public DefaultPropertyModel(Object value)
  //--------------------------------------
    {
    this(null, null, value, false, true);
    }
  

//-----------------------

  public DefaultPropertyModel(String name, String uiName, Object value)
  //-------------------------------------------------------------------
    {
    this(name, uiName, value, false, true);
    }
  

//-----------------------

  public DefaultPropertyModel(String name, String uiName, Object value, boolean readOnly, boolean enabled)
  //------------------------
    {
    this.name = name;
    this.uiName = uiName;
    this.value = value;
    this.readOnly = readOnly;
    this.enabled = enabled;
    // Both flags ignore the arguments: a new model is unmodified and correct. Only setValue sets
    // modified, and only setCorrect changes correct.
    modified = false;
    correct = true;
    // The model is the event source, so listeners receive this object as the source of each
    // change.
    support = new PropertyChangeSupport(this);
    }


//-----------------------

  public void addListener(PropertyChangeListener pcl)
  //-------------------------------------------------
    {
    // After dispose this silently registers nothing.
    if (support != null) 
      support.addPropertyChangeListener(pcl);
    }

  public void removeListener(PropertyChangeListener pcl)
    {
    if (support != null)
      support.removePropertyChangeListener(pcl);
    }


//-----------------------

  public static Class stringClass;

  /**
   * A missing class becomes an unchecked NoClassDefFoundError, so callers such as getValueAs need
   * no catch for it.
   */
  public static Class loadClass(String name) 
  //----------------------------------
    {
    try 
      { 
      return Class.forName(name); 
      } 
    catch (ClassNotFoundException e) 
      { 
      throw new NoClassDefFoundError(e.getMessage()); 
      }
    }


//-----------------------

  public void dispose()
  //-------------------
    {
    value = null;
    if (properties != null)
      {
      // Empties the table key by key before dropping the reference; a later putProperty starts a
      // fresh table.
      Enumeration enumeration = properties.keys();
      while(enumeration.hasMoreElements())
        { 
        Object key = enumeration.nextElement();
        properties.remove(key);
        }
      properties = null;
      }
    // From here on addListener, removeListener, addPropertyListener and every setter's event do
    // nothing.
    support = null;
    }
  

//-----------------------

  public void firePropertyChange(String propName, Object oldValue, Object newValue)
  //-------------------------------------------------------------------
    {
    // PropertyChangeSupport skips the event when old and new values are equal and non-null. For
    // example, setName("a") on a model already named "a" notifies no one.
    if (support != null) 
      support.firePropertyChange(propName, oldValue, newValue);
    }


//-----------------------

  public String getName()
  //---------------------
    {
    return name;
    }
  

//-----------------------

  public String getUiName()
  //-----------------------
    {
    return uiName;
    }
  

//-----------------------

  public Object getProperty(Object key)
  //-----------------
    {
    // A null key or a model with no table gives null, the same as an absent key.
    if (key != null && properties != null)
      return properties.get(key); 
    return null;
    }
  

//-----------------------

  public Object getValue()
  //----------------------
    {
    return value; 
    }
  

//-----------------------

  public Object getValueAs(Class outputClass) throws CastNotSupportedException
  //--------------------------------------------------
    {
    // The String class is loaded once and cached in the static field. The value is returned
    // unchanged when outputClass is String or a supertype of it. For example, Object.class or
    // CharSequence.class returns value, while Integer.class throws.
    if (outputClass.isAssignableFrom(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) 
      return value;
    throw new CastNotSupportedException();
    }
  

//-----------------------

  public boolean isCorrect()
  //------------------------
    {
    return correct;
    }
  

//-----------------------

  public boolean isEnabled()
  //------------------------
    {
    return enabled;
    }
  

//-----------------------

  public boolean isModified()
  //-------------------------
    {
    return modified;
    }
  

//-----------------------

  public boolean isReadOnly()
  //------------------------
    {
    return readOnly;
    }
  

//-----------------------

  public void addPropertyListener(PropertyChangeListener l)
  //-----------------------
    {
    if (support != null) 
      support.addPropertyChangeListener(l);
    }


//-----------------------

  public void setCorrect(boolean flag)
  //---------------
    {
    boolean oldFlag = correct;
    correct = flag;
    // Booleans travel as the shared Boolean constants. Because equal values fire nothing,
    // setCorrect(true) on a correct model notifies no listener.
    firePropertyChange(CORRECT, oldFlag?Boolean.TRUE:Boolean.FALSE, correct?Boolean.TRUE:Boolean.FALSE);
    }
  

//-----------------------

  public void setEnabled(boolean flag)
  //-------------------
    {
    boolean oldFlag = enabled;
    enabled = flag;
    firePropertyChange(ENABLED, oldFlag?Boolean.TRUE:Boolean.FALSE, enabled?Boolean.TRUE:Boolean.FALSE);
    }
  

//-----------------------

  public void setName(String val)
  //-------------
    {
    String oldValue = name;
    name = val;
    firePropertyChange(NAME, oldValue, name);
    }


//-----------------------

  public void setReadOnly(boolean flag)
  //-------------------
    {
    boolean oldFlag = readOnly;
    readOnly = flag;
    firePropertyChange(READ_ONLY, oldFlag?Boolean.TRUE:Boolean.FALSE, readOnly?Boolean.TRUE:Boolean.FALSE);
    }
  

//-----------------------

  public void setUiName(String val)
  //---------------
    {
    String oldValue = uiName;
    uiName = val;
    firePropertyChange(UI_NAME, oldValue, uiName);
    }


//-----------------------

  public void putProperty(Object key, Object value)
  //---------------------
    {
    // A null key is ignored. A null value removes the key, so storing null cannot be told apart
    // from never storing it. A null value with no table does nothing.
    if (key != null)
      {
      if (value != null)
        {
        if (properties == null) 
          properties = new Hashtable();
        properties.put(key, value);
        }
      else if (properties != null)
        properties.remove(key);
      }
    }
  

//-----------------------

  public void setValue(Object newValue)
  //--------------
    {
    Object oldValue = value;
    value = newValue;
    // modified becomes true even when newValue equals the old value, although the event is then
    // suppressed.
    modified = true;
    firePropertyChange(VALUE, oldValue, value);
    }
  

//-----------------------

  public String toString()
  //----------------------
    {
    // With no display name this returns null, not a string.
    return uiName != null ? uiName.toString() : null;
    }


  }
