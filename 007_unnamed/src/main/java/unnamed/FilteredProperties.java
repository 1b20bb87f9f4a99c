/*
 * Read-only property view over a fixed list of short names, each aliased to a full config key.
 * Each lookup translates the short name and defers to the config or the locator. A name without an
 * alias yields the default value or null. Listener calls are accepted and ignored.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.configCore.ConfigCore;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public class FilteredProperties
  implements IPropertiesRO, PropertyLocator
{
  public final ConfigCore config;
  public final Array names;
  public final PropertyLocator locator;
  public final HashMap aliases;

  public FilteredProperties(ConfigCore config, Array names, PropertyLocator locator, HashMap aliases)
  {
    this.config = config;
    this.names = names;
    this.locator = locator;
    this.aliases = aliases;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
  }

  public String getFile(String name)
  {
    String str = (String)aliases.get(name);
    if (str != null)
    {
      return locator.getFile(str);
    }
    return null;
  }

  public String getProperty(String name, String defaultValue)
  {
    String str = (String)aliases.get(name);
    if (str != null)
    {
      return ((IPropertiesRO)config).getProperty(str, defaultValue);
    }
    return defaultValue;
  }

  public TextPosition locateNameChar(String name, int index)
  {
    String str = (String)aliases.get(name);
    if (str != null)
    {
      // The short name is the tail of the full key, so its offset is the length difference. For
      // example, "color" in "a.node.color" starts at 12 - 5 = 7.
      int i = str.length() - name.length();
      return locator.locateNameChar(str, i + index);
    }

    return null;
  }

  public TextPosition locateValueChar(String name, int index)
  {
    String str = (String)aliases.get(name);
    if (str != null) {
      // Values are not renamed, so the index passes through unchanged.
      return locator.locateValueChar(str, index);
    }
    return null;
  }

  public Enumeration propertyNames()
  {
    // Order is whatever order the names list was built in.
    return names.elements();
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
  }
}
