/*
 * One remembered line of a section: comment text, or the key a value was stored under.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;

public abstract class SectionLine
{

  // Abstract methods:

  public abstract String getKey();
  public abstract String getValue(IProperties properties);
  public abstract void appendTo(StringBuffer buff);
}
