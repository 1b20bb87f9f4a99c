/*
 * Wraps each raw element from an underlying enumeration as it is reached and passes on only those
 * whose reported type equals a given string; an empty string passes every element that wraps to
 * non-null. hasMoreElements reads ahead into a one-element buffer and nextElement drains it, so
 * the two calls may interleave freely.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLElement;

import java.util.Enumeration;
import java.util.Vector;

public class FilteredElementEnumeration
    implements Enumeration {

  public Enumeration e;
  public UMLElement next;
  public String diagramType;
  public final PhysicalPackageImpl enclosingQuery;

  public FilteredElementEnumeration(PhysicalPackageImpl query, Enumeration e,
                                    String diagramType) {
    enclosingQuery = query;
    this.e = e;
    next = null;
    this.diagramType = diagramType;
  }

  public FilteredElementEnumeration(PhysicalPackageImpl query, Vector v,
                                    String diagramType) {
    this(query, v.elements(), diagramType);
  }

  public boolean hasMoreElements() {
    // An empty type accepts every element that can be wrapped
    while ( (next == null) && e.hasMoreElements()) {
      LinkedElement elem = LinkedElement.wrapElement(e.
          nextElement());
      if ( (elem != null) &&
          ( (diagramType.length() == 0) ||
           diagramType.equals(elem.getDiagramType()))) {
        this.next = elem;
        return true;
      }
    }
    return next != null;
  }

  /**
   * Returns null, rather than throwing, once the source is exhausted. Clearing the buffer lets the
   * next hasMoreElements read ahead again.
   */
  public Object nextElement() {
    if (hasMoreElements()) {
      UMLElement ret = next;
      next = null;
      return ret;
    }
    else {
      return null;
    }
  }

}
