package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * Provides the $beanProperty flag on class members: set ("") on an operation that is a bean
 * property accessor and on a field that backs a bean property of its class, null otherwise.
 */
public class BeanPropertyProvider extends RwiPropertyProviderAdapter
{
  public static final String beanPropertyKey = "$beanProperty";

  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return beanPropertyKey; }
  public boolean hasProperty(RwiPropertyMap pm)
  {
    Object code = ((RwiMember)pm).getCodeElement();
    if (code instanceof SciOperation)
    { int kind = BeanUtil.propertyKindOf((SciOperation)code);
      return kind >= 1 && kind <= 5;
    }
    if (code instanceof SciAttribute)
      return JavaBeanHelper.findPropertyMember(((SciMember)code).getContainingClass(),
               BeanUtil.beanPropertyName(((SciElement)code).getName())) != null;
    return false;
  }
  public boolean isApplicable(RwiPropertyMap pm) { return pm instanceof RwiMember; }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  public boolean isPropertyWritable(RwiPropertyMap pm) { return false; }
}
