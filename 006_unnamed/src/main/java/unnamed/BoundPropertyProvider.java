package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;

/**
 * Provider for bound bean properties backed by PropertyChangeSupport and propertyChange
 * listeners; the counterpart of ConstrainedPropertyProvider.
 */
public class BoundPropertyProvider extends AbstractBeanPropertyProvider
{
  public static final String boundPropertyKey = "$boundProperty";
  public static final String changeSupportClass = "java.beans.PropertyChangeSupport";
  public static final String propertyChangeName = "propertyChange";
  public static final String beansPackage = "java.beans";

  public AbstractVetoGenerator createHandler(AbstractPropertyMember bmp)
  {
    return new PropertyChangeCodeGenerator(bmp);
  }

  public String getListenerPackage() { return beansPackage; }
  public String getListenerName() { return propertyChangeName; }
  public String getFireMethodName() { return "firePropertyChange"; }
  public String getPropertyName() { return boundPropertyKey; }
  public String getEventSetClassName() { return changeSupportClass; }

  /**
   * Set only when the class has the propertyChange event set and the accessors fire a property
   * change.
   */
  public boolean hasProperty(RwiPropertyMap pm)
  {
    AbstractPropertyMember map = (AbstractPropertyMember)pm;
    SciClass ownerClass = ((SciMember)map.getFirstMember()).getContainingClass();

    if (findEventSetChecked(ownerClass) == null)
      return false;
    return map.firesPropertyChange((SciAttribute)null);
  }
}
