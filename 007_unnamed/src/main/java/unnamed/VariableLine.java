/*
 * Stands for a key=value line by its resolved key only; the value is looked up in the given
 * properties on each call, so it reflects later changes.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

public class VariableLine extends SectionLine
{

  public String key;

  public VariableLine(String key)
  {
    this.key = key;
  }

  public void appendTo(StringBuffer buff)
  {
    buff.append("      Variable, name: <" + key + ">");
  }

  public String getKey()
  {
    return key;
  }

  public String getValue(IProperties properties)
  {
    return ((IPropertiesRO)properties).getProperty(getKey(), null);
  }
}
