/*
 * Base element of a TWL diagram. It holds a parent, an owning diagram, a position, a timestamp, an
 * attached object and properties created on first use. Setting the object or the position reports
 * the change to the owner through fireEvent, with codes 2 and 4; with no owner nothing is sent.
 * Children are listed by asking the owner.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.together.component.twl.TwlElement;

import java.util.Enumeration;
import java.util.Hashtable;

public class TwlElementBase
    implements TwlElement {

  public TwlElement parent;
  public Hashtable properties;
  public String position;
  public long timeStamp;
  public Object object;
  public TwlDiagramImpl owner;

  public TwlElementBase(TwlDiagramImpl twldiagram, TwlElement twlelement) {
    parent = twlelement;
    owner = twldiagram;
  }

  public void fireEvent(int n, Object object) {
    if (getOwner() != null) {
      getOwner().fireEvent(n, this, object);
    }
  }

  public Object getObject() {
    return object;
  }

  public String getPosition() {
    return position;
  }

  /**
   * Returns null for a null key or when no property has been stored yet.
   */
  public Object getProperty(Object o) {
    if (properties == null || o == null) {
      return null;
    } else {
      return (properties.get(o));
    }
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public TwlDiagramImpl getOwner() {
    return owner;
  }

  public TwlElement getTwlParent() {
    return parent;
  }

  public void setObject(Object o) {
    object = o;
    fireEvent(2, this.object);
  }

  /**
   * Fires event 4 after the value is stored, passing the new position.
   */
  public void setPosition(String s) {
    position = s;
    fireEvent(4, position);
  }

  /**
   * A null key is ignored, and a null value removes the key. Removing from an element with no
   * table yet is a no-op and creates no table. No event is fired for property changes.
   */
  public void setProperty(Object o, Object o1) {
    if (o == null || (properties == null && o1 == null)) {
      return;
    }
    if (o1 == null) {
      properties.remove(o);
      return;
    }
    if (properties == null) {
      properties = new Hashtable();
    }
    IdeLocalDiagnostic.trace((new StringBuffer()).append("setting TwlElement property (").append(this).append("): ").append(o).append(" = ").append(o1).toString());
    properties.put(o, o1);
  }

  public void setTimeStamp(long l) {
    timeStamp = l;
  }

  /**
   * Unlike fireEvent, this needs an owner and throws without one.
   */
  public Enumeration twlNodes() {
    return getOwner().childrenOf(this);
  }
}
