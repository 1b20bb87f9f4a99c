/*
 * Page writer that prepares an index, lists its keys, and selects one.
 */
package unnamed;

import java.util.Enumeration;

public interface IndexBuilder extends PageWriter {
  void prepareIndex();
  Enumeration getKeys();
  void setCurrentKey(String key);
}
