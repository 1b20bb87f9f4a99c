/*
 * Read-only key that is present on any member whose code element is an operation with a nonzero
 * setter kind. It has no setProperty and is never writable, so it only answers queries.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciOperation;

public class SetOperationProvider extends RwiPropertyProviderAdapter
{
  public static final String setOperationKey = "$setOperation";

  public String getProperty(RwiPropertyMap pm)
  { if (hasProperty(pm)) return "";
    else return null;
  }
  public String getPropertyName() { return setOperationKey; }
  /**
   * Members that are not operations never have this key. For operations, any nonzero result from
   * setterKind counts as present.
   */
  public boolean hasProperty(RwiPropertyMap pm)
  { if (!(((RwiMember)pm).getCodeElement() instanceof SciOperation)) return false;
    else return BeanUtil.setterKind((SciOperation)
                                          ((RwiMember)pm).getCodeElement()) != 0;
  }
  /**
   * Applies to every member, not only to bean property members.
   */
  public boolean isApplicable(RwiPropertyMap pm)
  { if (pm instanceof RwiMember) return true;
    else return false;
  }
  public boolean isPropertyReadable(RwiPropertyMap pm) { return true; }
  /**
   * Never writable, since the value only mirrors the operation's kind.
   */
  public boolean isPropertyWritable(RwiPropertyMap pm) { return false; }
}
