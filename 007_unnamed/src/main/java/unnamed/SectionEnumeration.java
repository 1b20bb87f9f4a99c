/*
 * Splits a reader into PropertiesSection objects, building each one a step ahead: the first is the
 * unnamed section before any header, and the header that stopped each line reader names the next.
 * A null header marks end of input, after which the last section is returned and enumeration ends.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;

import java.io.BufferedReader;
import java.util.Enumeration;

public class SectionEnumeration implements Enumeration
{
  public BufferedReader reader;
  public PropertiesSection current;
  public String nextName;
  public IProperties properties;

  public SectionEnumeration(BufferedReader reader, IProperties properties)
  {
    this.reader = reader;
    nextName = "";
    this.properties = properties;
    SectionLineReader slr = new SectionLineReader(reader);
    current = new PropertiesSection(nextName, slr, this.properties);
    nextName = slr.getHeader();
  }

  public boolean hasMoreElements()
  {
    return current != null;
  }

  public Object nextElement()
  {
    PropertiesSection ret = current;
    if(nextName == null)
    {
      current = null;
    }
    else
    {
      SectionLineReader slr = new SectionLineReader(reader);
      current = new PropertiesSection(nextName, slr, properties);
      nextName = slr.getHeader();
    }
    return ret;
  }
}
