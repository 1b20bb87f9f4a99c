/*
 * Read-only key that is present on any member whose code element is an operation of a matching
 * property kind. It has no setProperty override and reports itself as not writable, so it only
 * answers queries.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciOperation;

public class GetOperationProvider extends RwiPropertyProviderAdapter
{
  public static final String getOperationKey = "$getOperation";

  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return getOperationKey; }
  /**
   * Tests the low three bits of the kind. Example: a kind of 4 gives 7 & 4 = 4, so the key is
   * present; a kind of 8 gives 0, so it is absent. Members that are not operations never have it.
   */
  public boolean hasProperty(RwiPropertyMap pm)
  { if (!(((RwiMember)pm).getCodeElement() instanceof SciOperation)) return false;
    else return (7 &
                 BeanUtil.propertyKindOf((SciOperation)
                                               ((RwiMember)pm).getCodeElement())) != 0;
  }
  public boolean isApplicable(RwiPropertyMap pm)
  { if (pm instanceof RwiMember) return true;
    else return false;
  }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Never writable, since the key only reflects the operation's kind.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return false; }
}
