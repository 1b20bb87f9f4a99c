/*
 * Specialises the base provider for vetoable-change support. It uses the java.beans
 * vetoable-change listener, a VetoableChangeSupport attribute, a fireVetoableChange operation and
 * a VetoPropertyGenerator as handler. The key counts as present only when three separate checks
 * all pass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;

public class ConstrainedPropertyProvider extends AbstractBeanPropertyProvider
{
  public static final String constrainedPropertyKey = "$constrainedProperty";
  public static final String vetoExceptionClass = "java.beans.PropertyVetoException";
  public static final String vetoSupportClass = "java.beans.VetoableChangeSupport";
  public static final String vetoableChangeName = "vetoableChange";
  public static final String beansPackage = "java.beans";

  public AbstractVetoGenerator createHandler(AbstractPropertyMember bmp)
  {
    return new VetoPropertyGenerator(bmp);
  }

  public String getListenerPackage() { return beansPackage; }
  public String getListenerName() { return vetoableChangeName; }
  public String getFireMethodName() { return "fireVetoableChange"; }
  public String getPropertyName() { return constrainedPropertyKey; }
  public String getEventSetClassName() { return vetoSupportClass; }

  /**
   * Each check runs only if the previous one passed. The key is present when the checked lookup
   * finds the event set, the property reports hasAccessorNamed for PropertyVetoException, and
   * firesVetoableChange(null) holds.
   */
  public boolean hasProperty(RwiPropertyMap pm)
  {
    boolean result = true;
    AbstractPropertyMember map = (AbstractPropertyMember)pm;
    // The owner class comes from the first member, as in the base class, so the property needs at
    // least one member.
    SciClass ownerClass = ((SciMember)map.getFirstMember()).getContainingClass();

    if (findEventSetChecked(ownerClass) == null)
      result = false;
    else if (!map.hasAccessorNamed(vetoExceptionClass))
        result = false;
    else if (!map.firesVetoableChange((SciAttribute)null))
        result = false;

    return result;
  }
}
