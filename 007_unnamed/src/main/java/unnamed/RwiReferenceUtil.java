/*
 * Tests whether a diagram already references an element, by a non-null findReference, and adds the
 * reference only when it is absent.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

public class RwiReferenceUtil {

  public static boolean hasReference(RwiDiagram diagram, RwiElement element) {
    if (diagram.findReference(element) == null) {
      return (false);
    } else {
      return (true);
    }
  }

  public static void addReferenceIfAbsent(RwiDiagram diagram, RwiElement element) {
    if (!hasReference(diagram, element)) {
      diagram.addReference(element);
    }
  }

}
