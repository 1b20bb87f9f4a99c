/*
 * Indexes elements by package and then by reference kind, in a map of maps whose innermost values
 * are sets, so an element repeated under the same package and kind is stored once. addReference
 * creates any missing level on demand. getReferences copies one set into a new Vector in hash
 * order, or returns null when the package or kind is absent.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class PackageElementIndex
  implements ReferenceKinds
{
  public HashMap index = new HashMap();

  public void addReference(RwiPackage pack, RwiElement element, String kind) {
    if (this.index.containsKey(pack)) {
      HashMap kinds = (HashMap)this.index.get(pack);
      if (kinds.containsKey(kind)) {
        HashSet elements = (HashSet)kinds.get(kind);
        elements.add(element);
      } else {
        HashSet elements = new HashSet();
        elements.add(element);
        kinds.put(kind, elements);
      }
    } else {
      HashMap kinds = new HashMap();
      HashSet elements = new HashSet();
      elements.add(element);
      kinds.put(kind, elements);
      this.index.put(pack, kinds);
    }
  }

  public Vector getReferences(RwiPackage pack, String kind) {
    HashMap kinds = (HashMap)this.index.get(pack);
    if (kinds != null) {
      HashSet elements = (HashSet)kinds.get(kind);
      if (elements != null) {
        return new Vector(elements);
      }
    }
    return null;
  }

  /**
   * Returns the indexed packages, not the elements.
   */
  public Vector getAllReferences() {
    return new Vector(this.index.keySet());
  }
}
