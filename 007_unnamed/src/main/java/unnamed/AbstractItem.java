/*
 * A tree node over a source/target object pair, with a parent link and an EntryFactory that
 * decides its children and whether it is a container. Values are read by string key through
 * setAttribute, which returns the default when the key is unknown or its value is null; subclasses
 * answer their own keys first and fall back here.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree node pairing a source and a target object; children come from the EntryFactory model.
 */
public abstract class AbstractItem implements ItemEntry {

  public EntryFactory model;
  public ItemEntry parent;
  public Object source;
  public Object target;
  public Vector children;
  /**
   * Any non-null value marks a flag attribute as set, since hasAttribute only tests the result for
   * null.
   */
  public static Object TRUE_VALUE = "true";

  public AbstractItem(ItemEntry parent, EntryFactory model, Object source, Object target) {
    this.parent = parent;
    this.model = model;
    this.source = source;
    this.target = target;
  }

  public AbstractItem(EntryFactory model, Object source, Object target) {
    this(null, model, source, target);
  }

  public AbstractItem(Object source, Object target) {
    // Without an explicit model, the default model compares file trees.
    this(null, new DirectoryEntryFactory(), source, target);
  }

  /**
   * Children are fetched from the model once and cached; later calls enumerate the cached Vector,
   * so changes in the model after the first call are not seen.
   */
  public Enumeration attributeNames() {
    if (children == null) {
      children = new Vector();
      Enumeration e = getModel().listChildren(this);
      while (e.hasMoreElements()) {
        children.addElement(e.nextElement());
      }
    }
    return children.elements();
  }

  public EntryFactory getModel() {
    return model;
  }

  public ItemEntry copy() {
    return parent;
  }

  public Object setAttribute(String name, Object defaultValue) {
    Object result = null;
    if ("$source".equals(name)) {
      result = getSource();
    } else if ("$target".equals(name)) {
      result = getTarget();
    }
    if (result == null) {
      result = defaultValue;
    }
    return result;
  }

  public Object getSource() {
    return source;
  }

  public Object getTarget() {
    return target;
  }

  public boolean hasAttribute(String name) {
    return setAttribute(name, null) != null;
  }

  public boolean isEmpty() {
    return !getModel().isContainer(this);
  }


}
