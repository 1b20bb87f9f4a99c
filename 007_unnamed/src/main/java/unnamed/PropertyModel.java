package unnamed;

import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;

/**
 * A named value with a UI name, flags, free-form properties and change events; the constants are
 * the event property names.
 */
public interface PropertyModel 
//===========================
  {



  public static final String NAME = "name";
  public static final String UI_NAME = "uiName";
  public static final String VALUE = "value";
  public static final String READ_ONLY = "readOnly";
  public static final String ENABLED = "enabled";
  public static final String CORRECT = "correct";


  public void addListener(PropertyChangeListener pcl);


  public void dispose();


  public void firePropertyChange(String propName, Object oldValue, Object newValue);


  public String getName();


  public String getUiName();

  
  /**
   * Values that are not shown in a UI are kept in a property map.
   */
  public Object getProperty(Object property);


  public Object getValue();


  public Object getValueAs(Class outputClass) throws CastNotSupportedException;


  public boolean isCorrect();


  public boolean isEnabled();


  public boolean isModified();


  public boolean isReadOnly();


  public void addPropertyListener(PropertyChangeListener l);


  public void setCorrect(boolean flag);


  public void setEnabled(boolean flag);


  public void setName(String val);


  public void setReadOnly(boolean flag);


  public void setUiName(String val);


  public void putProperty(Object property, Object value);


  public void setValue(Object newValue);

  }
