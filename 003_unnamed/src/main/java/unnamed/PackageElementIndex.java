package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Maps package to reference kind to a set of elements, so repeated adds of one element are kept
 * once.
 */
public class PackageElementIndex
  implements ReferenceKinds
{
  public HashMap index = new HashMap();

  public void addReference(RwiPackage paramRwiPackage, RwiElement paramRwiElement, String paramString) {
    if (this.index.containsKey(paramRwiPackage)) {
      HashMap localHashMap = (HashMap)this.index.get(paramRwiPackage);
      if (localHashMap.containsKey(paramString)) {
        HashSet localHashSet = (HashSet)localHashMap.get(paramString);
        localHashSet.add(paramRwiElement);
      } else {
        HashSet localHashSet = new HashSet();
        localHashSet.add(paramRwiElement);
        localHashMap.put(paramString, localHashSet);
      }
    } else {
      HashMap localHashMap = new HashMap();
      HashSet localHashSet = new HashSet();
      localHashSet.add(paramRwiElement);
      localHashMap.put(paramString, localHashSet);
      this.index.put(paramRwiPackage, localHashMap);
    }
  }

  /**
   * Returns a fresh Vector copy, or null when the package or kind is unknown.
   */
  public Vector getReferences(RwiPackage paramRwiPackage, String paramString) {
    HashMap localHashMap = (HashMap)this.index.get(paramRwiPackage);
    if (localHashMap != null) {
      HashSet localHashSet = (HashSet)localHashMap.get(paramString);
      if (localHashSet != null) {
        return new Vector(localHashSet);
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
