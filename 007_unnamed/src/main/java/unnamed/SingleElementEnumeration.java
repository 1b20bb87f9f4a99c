package unnamed;

import java.util.Enumeration;

/**
 * Enumeration with only one element.
 */
public class SingleElementEnumeration implements Enumeration {
  public Object element;

  public SingleElementEnumeration( Object element ) {
    this.element = element;
  }

  /**
   * A null element makes the enumeration empty from the start; after one nextElement it is empty,
   * and further calls return null.
   */
  public boolean hasMoreElements() {
    return element != null;
  }
    
  public Object nextElement() {
    Object ret = element;
    element = null;
    return ret;
  }
}
