/*
 * Lookup of named string resources, used by the tag filter to read its entries.
 */
package unnamed;

import java.util.Enumeration;

public interface ResourceLookup {
  public boolean hasString(String key);
  public String getString(String key);
  public String getStringOrDefault(String key, String fallback);
  public Enumeration getKeysWithPrefix(String prefix);
}
